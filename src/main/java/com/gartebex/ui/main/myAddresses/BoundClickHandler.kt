/*
 * Click listener that ignores the clicked view and passes its stored address to the action.
 */
package com.gartebex.ui.main.myAddresses

import android.view.View
import com.gartebex.model.MyAddress

class BoundClickHandler(private val action: (MyAddress) -> Unit, private val item: MyAddress): ((View) -> Unit) {

    override fun invoke(view: View) {
        action.invoke(item)
    }
}
