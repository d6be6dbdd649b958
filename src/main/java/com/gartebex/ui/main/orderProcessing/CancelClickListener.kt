/*
 * Click handler that casts the fragment presenter's view state to OrderProcessingView and shows
 * the retry dialog.
 */
package com.gartebex.ui.main.orderProcessing

import android.view.View

internal class CancelClickListener(
    private val fragment: OrderProcessingFragment
) : (View) -> kotlin.Unit {

    override fun invoke(view: View) {
        (fragment.presenter.viewState as OrderProcessingView).showRetryDialog()
    }
}
