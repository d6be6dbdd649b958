/*
 * On a view click, takes the fragment presenter's view state as OrderProcessingView and asks it to
 * show the retry dialog.
 */
package com.gartebex.ui.main.orderProcessing

import android.view.View

internal class RetryClickListener(
    private val fragment: OrderProcessingFragment
) : (View) -> kotlin.Unit {

    override fun invoke(view: View) {
        (fragment.presenter.viewState as OrderProcessingView).showRetryDialog()
    }
}
