/*
 * WebViewClient that hides the given progress bar each time a page finishes loading. Nothing here
 * shows the bar again for later loads.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.gartebex.util.hideView

class ProgressWebViewClient (private val progressBar: ProgressBar) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        progressBar.hideView()
    }
}
