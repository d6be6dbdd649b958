/*
 * Forces a bottom sheet dialog to open fully expanded when shown; if its sheet container isn't
 * found, the dialog stays as it is.
 */
package com.gartebex.ui.main.myAddresses

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gartebex.client.istrinskoetaxi.R

object BottomSheetShowListener: DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Any dialog other than a BottomSheetDialog makes this cast throw.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet: FrameLayout? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
