/*
 * Drives the add-card journey from the side menu to the payment selection and into the card page
 * the server answers in a WebView. It then returns to the list and picks the new card through its
 * option sheet. The card is checked on the server once the page is fetched, and in the app through
 * the payment stored by the selection presenter's order use case.
 */
package com.gartebex.ui.main.paymentMethods

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.toPaymentModelChecked
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** J18: a logged-in user opens the payment methods, adds a card on the page the server answers, and chooses it. */
class AddCardJobTest : AppJob() {
    /** A user's taps are further apart than the app's 200 ms click throttle (real time). */

    @Test
    fun userAddsACardThroughTheServersPageAndChoosesIt() {
        logIn()
        // The block yields null until a SlidingMenuFragment sits in its container; the as? cast
        // keeps another fragment type from throwing.
        val menu = waitFor("side menu") {
            activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment
        }
        menu.requireView().findViewById<View>(R.id.slidingMenuClientPayPreferDefaultLinerLayout).let(::tap)
        // Lets 200 ms of main-looper time pass between the two taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitScreen<PaymentSelectionFragment>().requireView().findViewById<View>(R.id.paymentSelectionAddTextView).let(::tap)

        // the WebView opens the page the server answered; the user confirms the card there
        val page = waitScreen<AdditionCardFragment>().requireView().findViewById<WebView>(R.id.additionalCardWebView)
        // lastLoadedUrl stays null until the fragment loads a page, so the wait ends on the first
        // URL it loads.
        val url = waitFor("card page") { shadowOf(page).lastLoadedUrl }
        // Robolectric's WebView does not fetch pages, so the test reads the URL itself; after that
        // the server must list exactly one card.
        assertTrue(URL(url).readText().contains("Card added"))
        assertEquals(1, server.cards("+79001234567").size)
        activity.onBackPressed()

        val selection = waitScreen<PaymentSelectionFragment>()
        val list = selection.requireView().findViewById<RecyclerView>(R.id.paymentSelectionRecyclerView)
        // The row is taken only once the list holds three items, with the new card at position 1,
        // so an older list is never tapped.
        val row = waitFor("card row") { list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { list.adapter!!.itemCount == 3 } }
        row.let(::tap)
        // The row tap opens a dialog; getLatestDialog returns the newest one, whose
        // use-for-payment view is tapped.
        waitFor("card sheet") { ShadowDialog.getLatestDialog() }.findViewById<View>(R.id.paymentOptionTypeUseForPayView).let(::tap)

        // The !! fails the test if no card was stored as the chosen payment.
        val chosen = selection.presenter.orderUseCase.getPaymentCard()!!.toPaymentModelChecked()
        assertTrue(chosen is CardPaymentMethod)
        // The stored method's name must equal the single card string the server holds.
        assertEquals(server.cards("+79001234567").single(), chosen.name)
    }
}
