/*
 * Shows the about-app screen: the toolbar with a click listener bound to this fragment, a version
 * line, and user-agreement and privacy-policy links. Moxy injects the presenter, which pushes data
 * in through the two AboutAppView methods. The links are built as Html anchors, and taps on them
 * open the URL only because onViewCreated installs LinkMovementMethod on both text views first.
 */
package com.gartebex.ui.main.aboutApp

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import kotlinx.android.synthetic.main.fragment_about_app.*
import moxy.presenter.InjectPresenter

class AboutAppFragment: BaseFragment(), AboutAppView {
    @InjectPresenter
    lateinit var presenter: AboutAppPresenter

    override val layoutResId: Int = R.layout.fragment_about_app

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = AboutAppClickListener(this))
        aboutAppUserAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        aboutAppPrivacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showAppVersion(appVersion: String) {
        // The label is the version string resource, a space, then the value. If the resource reads
        // "Version" and appVersion is "2.1", the view shows "Version 2.1".
        val text = getString(R.string.version) + " " + appVersion
        aboutAppVersionTextView.text = text
    }

    override fun showLegalLinks(userAgreementUrl: String?, privacyPolicyUrl: String?) {
        // Each URL is handled on its own: null hides that text view instead of showing an empty
        // link, and the other one is unaffected.
        if (userAgreementUrl != null) {
            aboutAppUserAgreementTextView.text = Html.fromHtml("<a href=" +
                userAgreementUrl + " >" + getString(R.string.user_agreement) + "</a>")
        } else {
            aboutAppUserAgreementTextView.hideView()
        }
        if (privacyPolicyUrl != null) {
            aboutAppPrivacyPolicyTextView.text = Html.fromHtml("<a href=" +
                privacyPolicyUrl + " >" + getString(R.string.privacy_policy) + "</a>")
        } else {
            aboutAppPrivacyPolicyTextView.hideView()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
