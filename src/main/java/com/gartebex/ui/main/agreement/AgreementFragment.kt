/*
 * Shows the terms-acceptance screen. It has a toolbar whose navigation goes to
 * AgreementClickListener, a text view of document links, and an accept label that reports clicks
 * to the presenter. Moxy injects the presenter, onCreate passes it one argument, and the presenter
 * later calls showAgreementLinks. That method builds HTML from two optional URLs and renders it
 * into the link-enabled text view.
 */
package com.gartebex.ui.main.agreement

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.setOnClickAction
import moxy.presenter.InjectPresenter

class AgreementFragment : BaseFragment(), AgreementView {

    override val layoutResId: Int = R.layout.fragment_agreement

    @InjectPresenter
    lateinit var presenter: AgreementPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments setBackToScreen is never called; a bundle without the key passes null.
        arguments?.let {
            val firstEnter = it.getString("isBackToScreenKey")
            presenter.setBackToScreen(firstEnter)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar = toolbar,
            navigationOnClickListener = AgreementClickListener(this)
        )
        val agreementUserText = view.findViewById<TextView>(R.id.agreementUserTextView)
        // LinkMovementMethod makes the anchor spans from showAgreementLinks open on tap; without
        // it they render but do nothing.
        agreementUserText.movementMethod = LinkMovementMethod.getInstance()
        val textView = view.findViewById<TextView>(R.id.agreementAcceptTextView)
        textView.setOnClickAction {
           presenter.onAcceptClicked()
        }
    }

    /**
     * Each nullable URL decides whether its label becomes an anchor, giving four combinations.
     * With only userAgreementUrl set, the text is accept_terms, then a linked user_agreement, then
     * private_policy_text, then plain privacy_policy.
     */
    override fun showAgreementLinks(userAgreementUrl: String?, privacyPolicyUrl: String?) {
        // Only the documents with a known URL are rendered as links
        val text: String
        if (userAgreementUrl != null && privacyPolicyUrl != null) {
            text = getString(R.string.accept_terms) +
                "<a href=" + userAgreementUrl + " >" + getString(R.string.user_agreement) + "</a>" +
                getString(R.string.private_policy_text) +
                "<a href=" + privacyPolicyUrl + " >" + getString(R.string.privacy_policy) + "</a>"
        } else if (userAgreementUrl != null) {
            text = getString(R.string.accept_terms) +
                "<a href=" + userAgreementUrl + " >" + getString(R.string.user_agreement) + "</a>" +
                getString(R.string.private_policy_text) +
                getString(R.string.privacy_policy)
        } else if (privacyPolicyUrl != null) {
            text = getString(R.string.accept_terms) +
                getString(R.string.user_agreement) +
                getString(R.string.private_policy_text) +
                "<a href=" + privacyPolicyUrl + " >" + getString(R.string.privacy_policy) + "</a>"
        } else {
            text = getString(R.string.accept_terms) +
                getString(R.string.user_agreement) +
                getString(R.string.private_policy_text) +
                getString(R.string.privacy_policy)
        }

        // requireView throws when no view exists, so this only works between onViewCreated and
        // onDestroyView.
        val agreementUserText = requireView().findViewById<TextView>(R.id.agreementUserTextView)
        agreementUserText.text = Html.fromHtml(text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
