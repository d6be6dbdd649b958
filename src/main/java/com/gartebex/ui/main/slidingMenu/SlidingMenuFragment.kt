/*
 * Renders the side menu and acts as the view half of a Moxy MVP pair: the presenter pushes state
 * in through the SlidingMenuView callbacks, and taps go back either straight to presenter methods
 * or to menu action objects run after a short delay. The profile, bonus, payment icon, service
 * item and dispatcher button updates are handed to activity.runOnUiThread as runnable objects that
 * receive this fragment and reach its views through findCachedViewById. The other callbacks touch
 * views directly: those using view? do nothing once the view is gone, while those using
 * requireView() throw instead.
 */
package com.gartebex.ui.main.slidingMenu

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ClientInfo
import com.gartebex.model.MenuItem
import com.gartebex.model.PriceSummary
import com.gartebex.mapping.PaymentMethod
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

class SlidingMenuFragment : BaseFragment(), SlidingMenuView {

    companion object {
        const val DEFAULT_INDEX = 0

        // Runs the action on the fragment's view after 130 ms; does nothing when the view is gone
        fun postDelayedAction(context: SlidingMenuFragment, action: () -> Unit) {
            with(context) {
                this.view?.apply {
                    postDelayed(RunActionRunnable(action), 130L)
                }
            }
        }

    }

    /**
     * Filled in by the presenter binder before use; reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: SlidingMenuPresenter
    override val layoutResId: Int = R.layout.fragment_sliding_menu
    override val isBackInterceptEnabled = false

    override fun showMenuItems(menuItems: List<MenuItem>) {
        // Each call builds a fresh adapter that replaces the whole previous list; nothing happens
        // while the fragment has no view.
        val adapter = SlidingMenuAdapter(menuItems)
        view?.findViewById<RecyclerView>(R.id.slidingMenuRecyclerView)?.adapter = adapter
    }

    override fun showProfile(clientInfo: ClientInfo?) {
        // With no host activity the update is dropped; a null ClientInfo is passed to the runnable
        // as is.
        activity?.runOnUiThread(UpdateClientProfileRunnable(clientInfo, this))
    }

    override fun showLoyaltyActive() {
        view?.findViewById<ImageView>(R.id.slidingMenuPromoImageView)?.show()
        view?.findViewById<TextView>(R.id.slidingMenuPromoTextView)?.show()
    }

    override fun showLoyaltyInactive() {
        view?.findViewById<ImageView>(R.id.slidingMenuPromoImageView)?.hideView()
        view?.findViewById<TextView>(R.id.slidingMenuPromoTextView)?.hideView()
    }

    override fun showStubMessage() {
        activity?.runOnUiThread(HideMenuItemsRunnable(this))
    }

    override fun showServiceDetails() {
        activity?.runOnUiThread(ShowMenuItemsRunnable(this))
    }

    fun clearViewCache() {
        // Views are looked up with findViewById, nothing is cached
    }

    override fun hideOrdersButton() {
        activity?.runOnUiThread(HideCallDispatcherRunnable(this))
    }

    override fun showOrdersButton() {
        activity?.runOnUiThread(ShowCallDispatcherRunnable(this))
    }

    override fun openExternalLink(shareMessage: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            type = "text/plain"
        }

        // Wrapping the send intent in a chooser shows the app picker every time, titled with
        // R.string.send_to; both resources and startActivity need the fragment to be attached to a
        // host.
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.send_to))
        startActivity(shareIntent)
    }

    override fun hideHitchhikingStatus() {
        view?.findViewById<ImageView>(R.id.slidingMenuHitchhikingImageView)?.hideView()
        view?.findViewById<TextView>(R.id.slidingMenuHitchhikingTextView)?.hideView()
    }

    override fun showHitchhikingEnabled() {
        view?.findViewById<ImageView>(R.id.slidingMenuHitchhikingImageView)?.show()
        view?.findViewById<TextView>(R.id.slidingMenuHitchhikingTextView)?.show()
    }

    override fun showLoyaltyProgram(loyaltyProgram: PriceSummary?) {
        activity?.runOnUiThread(UpdateBonusInfoRunnable(loyaltyProgram, this))
    }

    override fun setLoyaltyLoading(enable: Boolean) {
        // True shows R.string.share_and_earn and false shows R.string.bonus_for_client;
        // requireView() throws IllegalStateException if this runs while the fragment has no view.
        if (enable) requireView().findViewById<TextView>(R.id.slidingMenuClientBonusTextView)!!.setText(R.string.share_and_earn)
        else requireView().findViewById<TextView>(R.id.slidingMenuClientBonusTextView)!!.setText(R.string.bonus_for_client)
    }

    override fun showServiceInfo(typePaymentMethod: PaymentMethod?) {
        activity?.runOnUiThread(UpdatePaymentMethodIconRunnable(this, typePaymentMethod))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation taps go through postDelayedAction, so the chosen action starts 130 ms after
        // the tap.
        view.findViewById<TextView>(R.id.slidingMenuClientNameTextView)!!.setOnClickAction {
            postDelayedAction(this, ProfileMenuAction(this))
        }
        view.findViewById<TextView>(R.id.slidingMenuClientAddressTextView)!!.setOnClickAction {
            postDelayedAction(this, MyAddressMenuAction(this))
        }
        view.findViewById<TextView>(R.id.slidingMenuClientHistoryTextView)!!.setOnClickAction {
            postDelayedAction(this, HistoryMenuAction(this))
        }
        view.findViewById<LinearLayout>(R.id.slidingMenuClientPayPreferDefaultLinerLayout)!!.setOnClickAction {
            postDelayedAction(this, PaymentMenuAction(this))
        }
        view.findViewById<TextView>(R.id.slidingMenuHitchhikingTextView)!!.setOnClickAction {
            postDelayedAction(this, HitchhikingMenuAction(this))
        }

        view.findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)!!.setOnClickAction {
            // The bonus, dispatcher, about and promo taps call the presenter at once, without the
            // delay.
            presenter.refreshLoyaltyProgram()
        }

        view.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)!!.setOnClickAction {
            presenter.postRefreshEvent()
        }

        view.findViewById<TextView>(R.id.slidingMenuSettingsTextView)!!.setOnClickAction {
            postDelayedAction(this, SettingsMenuAction(this))
        }
        view.findViewById<View>(R.id.slidingMenuAboutAppView)!!.setOnClickAction {
            presenter.openAboutApp()
        }

        view.findViewById<TextView>(R.id.slidingMenuPromoTextView)!!.setOnClickAction {
            presenter.openPromoCode()
        }


    }

    override fun setAppVersion(appVersion: String?) {
        // Each call sets the About link's paint flags to underline.
        requireView().findViewById<TextView>(R.id.slidingMenuAboutAppTextView)!!.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        // The version label is R.string.version, then a space, then the value; a null appVersion
        // is shown as the text "null".
        val text = "${getString(R.string.version)} $appVersion"
        requireView().findViewById<TextView>(R.id.slidingMenuVersionTextView)!!.text = text
    }

    /** The view lookup the Java runnables use; null while the fragment has no view. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** Called by HideMenuItemsRunnable after the service items are hidden; nothing more to do. */
    fun onMenuItemsHidden() {}

    /** Called by ShowMenuItemsRunnable after the service items are shown; nothing more to do. */
    fun onMenuItemsShown() {}
}
