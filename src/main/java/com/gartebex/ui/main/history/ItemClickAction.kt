/*
 * Click listener bound to one order: any click on the view passes that order to onClick.
 */
package com.gartebex.ui.main.history

import android.view.View
import com.gartebex.model.ShortOrderInfo

class ItemClickAction(
    private val onClick: (ShortOrderInfo) -> Unit,
    private val item: ShortOrderInfo
) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(item)
    }

}
