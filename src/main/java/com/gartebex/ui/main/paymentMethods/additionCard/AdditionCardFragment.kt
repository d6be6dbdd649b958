/*
 * Shows a card addition page inside a WebView. onCreate passes the CardAdditionRef from the
 * arguments to the presenter, and the presenter later calls showRedirectUrl, which loads that URL
 * into the WebView set up in onViewCreated. Back presses and toolbar navigation lead out of the
 * screen, and the progress bar is hidden once a page finishes loading.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.CardAdditionRef
import com.gartebex.ui.common.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_addition_card.*
import moxy.presenter.InjectPresenter

class AdditionCardFragment : BaseFragment(), AdditionCardView {

    companion object {
        const val defaultCode = 0
    }

    override val layoutResId = R.layout.fragment_addition_card

    @InjectPresenter
    lateinit var presenter: AdditionCardPresenter

    /**
     * Returning true marks the back press as handled, and leaving the screen is done by the
     * presenter's router.
     */
    override fun consumeBackPress(): Boolean {
        presenter.closeScreen()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Without a "cardAdditionRef" argument the presenter has no reference and loads
            // nothing.
            getParcelable<CardAdditionRef>("cardAdditionRef")?.let {
                presenter.setCardAdditionRef(it)
            }
        }
    }

    /**
     * Covers the deprecated setAppCacheEnabled call below.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, navigationOnClickListener = AdditionCardClickListener(this, view))

        val progressBar = additionalCardProgressBar

        additionalCardWebView.run {

            settings.run {
                javaScriptEnabled = true
                useWideViewPort = true
                defaultTextEncodingName = "utf-8"
                builtInZoomControls = true
                userAgentString = "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:28.0) Gecko/20100101 Firefox/28.0"
                // Together with setAppCacheEnabled(false) and clearCache(true), this makes every
                // load fetch fresh content instead of reusing stored copies.
                cacheMode = WebSettings.LOAD_NO_CACHE
                loadWithOverviewMode = true
                useWideViewPort = true
                setAppCacheEnabled(false)
            }

            webViewClient = ProgressWebViewClient(progressBar)
            // An initial scale of 1 together with overview mode and the wide viewport opens the
            // page zoomed out to fit its width.
            setInitialScale(1)
            clearCache(true)


        }

    }


    override fun showRedirectUrl(redirectUrl: String) {
        additionalCardWebView.loadUrl(redirectUrl)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
