/*
 * Walks two journeys through the running app and checks that each control on the way carries the
 * expected string resource. In the first, a guest goes from the pickup map through the
 * registration banner, the agreement, login and code confirmation to the side menu. In the second,
 * a logged-in user changes an active order's payment from cash to the personal account, and the
 * order is then completed into a debt. The private helpers read a view's text by id, turn resource
 * ids into strings so whole lists can be compared at once, and collect a payment list's rows once
 * they are bound. Server state is set and read through serverCall and server, so the second test
 * depends on the order's server steps running in sequence.
 */
package com.gartebex.ui.main

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Issue 24: the controls on the way from the start show their words; payment rows have titles and the loaded balance. */
class ScreenWordsJobTest : AppJob() {
    /**
     * Reads the text of the TextView with that id under v; a wrong id yields a null view and
     * throws on .text, failing the test.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Resolves each resource id to its string in the given order, so the result compares directly
     * with a list of texts read from views.
     */
    private fun words(vararg ids: Int) = ids.map(activity::getString)
    /**
     * Returns the item views of the first count positions of the payment list. The waitFor block
     * yields null while any of those positions has no bound view holder, or while the adapter's
     * item count differs from count, so a list with a third row never matches. For count 2 it
     * returns the rows at positions 0 and 1.
     */
    private fun rows(screen: View, count: Int) = screen.findViewById<RecyclerView>(R.id.paymentSelectionRecyclerView).let { list ->
        waitFor("$count rows") { (0 until count).map { list.findViewHolderForAdapterPosition(it)?.itemView ?: return@waitFor null }.takeIf { list.adapter!!.itemCount == count } } }

    @Test
    fun aGuestLogsInThroughControlsThatSayWhatTheyDo() {
        // Before any screen is awaited, the chat message view's texts must be exactly the
        // new_chat_message string.
        assertEquals(words(R.string.new_chat_message), texts(activity.findViewById(R.id.activityMainChatMessageView)))
        val map = waitScreen<DepartureMapFragment>().requireView()
        assertEquals(activity.getString(R.string.to_vojge), text(map, R.id.departureMapFragmentAcceptImageView))
        // The block yields null while the banner's visibility is anything but VISIBLE.
        val banner = waitFor("log-in banner") { map.findViewById<ViewGroup>(R.id.toolbarRequestRegistrationFrameLayout).takeIf { it.visibility == View.VISIBLE } }
        listOf(R.id.toolbarRequestRegistrationFistArrowImageView, R.id.toolbarRequestRegistrationSecondArrowImageView, R.id.toolbarRequestRegistrationThirdArrowImageView)
            .forEach { banner.findViewById<View>(it).visibility = View.GONE } // the arrows' animation is over
        // Measures at an exact width and an unbounded height, so measuredHeight shows whether the
        // banner's content still takes space once the arrows are gone.
        banner.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // The banner must both have a height and hold exactly the promo_to_registration words.
        assertTrue(banner.measuredHeight > 0 && texts(banner) == words(R.string.promo_to_registration))
        tap(banner)
        val agreement = waitScreen<AgreementFragment>().requireView()
        assertEquals(activity.getString(R.string.accept), text(agreement, R.id.agreementAcceptTextView))
        tap(agreement.findViewById(R.id.agreementAcceptTextView))
        val login = waitScreen<LoginFragment>().requireView()
        assertEquals(activity.getString(R.string.dialog_next), text(login, R.id.loginNextImageView))
        // The number is handed straight to the presenter instead of being typed; the code issued
        // for it is looked up below by the same number in digits-only form.
        waitScreen<LoginFragment>().presenter.requestSmsCode("+7 900 123-45-67")
        val confirm = waitScreen<ConfirmRegistrationFragment>()
        assertEquals(words(R.string.request_code_again, R.string.request_call),
            listOf(R.id.confirmRegistrationRequestSMSTextView, R.id.confirmRegistrationRequestCallTextView).map { text(confirm.requireView(), it) })
        // waitFor yields the code once issuedCode returns non-null, and the confirming presenter
        // gets that code.
        confirm.presenter.confirmCode(waitFor("code sent") { server.issuedCode("+79001234567") })
        waitScreen<DepartureMapFragment>()
        // After confirmation the user is back on the departure map, and the side menu's payment
        // entry must carry the payment_method words.
        assertEquals(words(R.string.payment_method), texts(menu().requireView().findViewById(R.id.slidingMenuClientPayPreferDefaultLinerLayout)))
    }

    @Test
    fun anActiveOrderGoesFromCashToThePersonalAccountWhoseRowShowsTheLoadedBalance() {
        logIn()
        val id = serverOrder(0)
        serverCall("POST", "orders/$id/prolongation", """{"prolongation":10}""") // the search runs on: no prolongation offer
        activity.presenter.openOrder(id)
        // Waits until the tracking presenter has loaded orderInfo, so the checks below run on a
        // filled screen.
        waitFor("order shown") { (screen() as? OrderProcessingFragment)?.presenter?.orderInfo }
        val tracking = waitScreen<OrderProcessingFragment>().requireView()
        // Measures and lays out the whole window at a fixed size, because window positions only
        // exist after a layout pass.
        tracking.rootView.run { measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        // getLocationInWindow fills the array with x and y; index 1 is y, which must be 0.
        assertEquals(0, IntArray(2).also(tracking.findViewById<View>(R.id.toolbar)::getLocationInWindow)[1]) // its toolbar at the top, over the map
        tap(tracking.findViewById(R.id.orderStatusButtonChangeOrderTextView))
        // The change-order sheet is read as the latest dialog, the one the tap produced.
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(words(R.string.payment_method, R.string.departure_address_title, R.string.order_options, R.string.comment_hitchhiking),
            listOf(R.id.dialogChangeOrderParamsChangePaymentMethodTextView, R.id.dialogChangeOrderParamsAddressDetailsTextView,
                R.id.dialogChangeOrderParamsChangeOptionsTextView, R.id.dialogChangeOrderParamsChangeCommentTextView).map { sheet.findViewById<TextView>(it).text.toString() })
        tap(sheet.findViewById(R.id.dialogChangeOrderParamsChangePaymentMethodTextView))
        val selection = waitScreen<PaymentSelectionFragment>().requireView()
        assertEquals(activity.getString(R.string.add_card), text(selection, R.id.paymentSelectionAddTextView))
        // Exactly two payment rows are expected: cash first, then the personal account.
        val rows = rows(selection, 2)
        // Both rows' names plus the second row's balance: a fresh account's zero, formatted with
        // one decimal and the currency suffix.
        assertEquals(words(R.string.cash, R.string.personal_account) + "0.0\u20BD",
            rows.map { text(it, R.id.rowPaymentMethodNameTextView) } + text(rows[1], R.id.rowPaymentMethodBalanceTextView))
        tap(rows[1])
        // Reads the order back from the server until its payment type becomes personalAccount.
        waitFor("switched on the server") { JsonParser().parse(serverCall("GET", "orders/$id")).asJsonObject["payment"].asJsonObject["type"].asString.takeIf { it == "personalAccount" } }

        repeat(4) { serverCall("POST", "sim/orders/$id/advance") } // completed: charged to the personal account, a debt
        // Negating the server's balance gives the positive debt the row shows, printed with Float
        // formatting; for example, a balance of -250 prints as 250.0.
        val debt = -server.balance("+79001234567").toFloat()
        tap(menu().requireView().findViewById(R.id.slidingMenuClientPayPreferDefaultLinerLayout))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the menu opens its screens 130 ms after the tap
        // The second row is the personal account again, now shown in its in-debt layout.
        val account = rows(waitScreen<PaymentSelectionFragment>().requireView(), 2)[1]
        // The in-debt balance text is the dialog_alert_in_debt_title string, a space, the debt and
        // the currency suffix.
        assertEquals(words(R.string.personal_account, R.string.dialog_alert_in_debt_info) + "${activity.getString(R.string.dialog_alert_in_debt_title)} ${debt}\u20BD",
            listOf(R.id.rowPaymentMethodInDebtTitleTextView, R.id.rowPaymentMethodInDebtDescriptionTextView, R.id.rowPaymentMethodInDebtBalanceTextView).map { text(account, it) })
    }
}
