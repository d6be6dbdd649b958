/*
 * Click listener that ignores the clicked view and passes its one bound order item to the
 * callback.
 */
package com.gartebex.ui.main.ordersList

import android.view.View
import com.gartebex.model.ShortOrderInfo

class OrderItemClickHandler(private val onItemSelected: (ShortOrderInfo) -> Unit,
                            private val item: ShortOrderInfo) : (View) -> Unit {
    override fun invoke(view: View) {
        onItemSelected(item)
    }
}
