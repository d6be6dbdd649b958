/*
 * Bottom-sheet callback that hides the soft keyboard once the sheet slides down to or below its
 * collapsed position, and ignores state changes.
 */
package com.gartebex.ui.main.hitchhike

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gartebex.util.hideKeyboard

class HitchhikeActiveCallback : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The offset is 0 at the collapsed position and negative while heading toward hidden.
        if (slideOffset <= 0f) {
            bottomSheet.hideKeyboard()
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // NOP
    }
}
