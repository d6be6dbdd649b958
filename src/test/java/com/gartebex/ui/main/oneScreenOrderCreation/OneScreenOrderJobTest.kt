/*
 * Runs the order journey on the one-screen order creation, with the server's one-screen flag set
 * as a system property. Both tests log in from the one screen and set the pickup by moving the
 * map's centre. One test then orders with no destination and expects the price-change dialog with
 * no order stored. The other adds and reorders two destinations and chooses the second tariff,
 * options, a time, a payment method and a part payment in bonuses. It then reads each of those
 * back from the order the server holds.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import java.time.LocalDate
import java.time.LocalDateTime
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J7 (one screen, the start when the service's first-screen flag is off): log in, pickup, destination, tariff, order. */
class OneScreenOrderJobTest : AppJob() {
    /**
     * Runs whenever a test instance is built; JUnit 4 builds a new instance for each test method,
     * so every test here sees the flag.
     */
    init { System.setProperty("stubserver.oneScreen", "true") }
    /**
     * System properties are shared across the whole JVM, so the flag is cleared after each test to
     * keep it from leaking into other test classes.
     */
    @After fun flagOff() { System.clearProperty("stubserver.oneScreen") }

    /** The search screen: types [text] and picks the result in row [row]. */
    private fun pick(text: String, row: Int) {
        val search = waitScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText).setText(text)
        val found = search.findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        // Waits until the list holds more than row items, so that index row exists; row 1 needs at
        // least two items.
        waitFor("addresses found") { found.adapter!!.itemCount.takeIf { it > row } }
        // Builds and binds a fresh view holder for that position instead of looking for a laid-out
        // child, so the tap reaches the row's listener even if the row is not on screen.
        found.adapter!!.run { createViewHolder(found, getItemViewType(row)).also { bindViewHolder(it, row) } }
            .itemView.findViewById<View>(R.id.rowGeocodingAddressContainerLinearLayout).let(::tap)
    }

    /** Logs in from the one screen and sets the pickup by dragging the map. */
    private fun loggedInWithPickup(): OneScreenOrderCreationFragment {
        waitScreen<OneScreenOrderCreationFragment>().presenter.onAgreementClick()
        waitScreen<AgreementFragment>().presenter.onAcceptClicked()
        waitScreen<LoginFragment>().presenter.requestSmsCode("+7 900 123-45-67")
        // The wait lasts until the server has issued a code for the number, and the login goes
        // through with that code.
        waitScreen<ConfirmRegistrationFragment>().presenter.confirmCode(waitFor("code sent") { server.issuedCode("+79001234567") })
        val one = waitScreen<OneScreenOrderCreationFragment>()
        activity.findViewById<MapView>(R.id.osmMapView).controller.setCenter(GeoPoint(55.9156, 36.8601))  // the user drags the map
        // Advances the main looper by 400 ms so the map's delayed callbacks after the move can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val pickup = one.requireView().findViewById<TextView>(R.id.fragmentOneScreenOrderCreationAddressNameTextView)
        // A digit in the pickup text is taken as the sign that an address has been resolved.
        waitFor("the pickup's address") { pickup.text.takeIf { it.any(Char::isDigit) } }
        return one
    }

    @Test
    fun anOrderWithNoDestinationEndsInTheAppsMessage() {
        val one = loggedInWithPickup()
        // Ordering waits until the presenter's priceLimit field is non-null.
        waitFor("the bonus balance") { one.presenter.field("priceLimit") }  // bonuses may pay: the sheet comes up
        one.presenter.onConfirmOrderClick()  // the order button
        waitFor("the bonus sheet") { one.childFragmentManager.fragments.firstOrNull { it is BonusPaymentFragment } as BonusPaymentFragment? }
            .presenter.submitBonuses("")  // "order without bonuses"
        // no price was estimated without a destination: the replacement refuses, the app offers to reload the prices
        waitFor("the price-change message") {
            // Only the newest dialog is inspected, and its message must equal the price_change
            // string.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)?.text?.takeIf { it == activity.getString(R.string.price_change) }
        }
        // The user stays on the one screen and the server holds no order.
        assertEquals(one, screen())
        assertEquals(0, held("orders").size)
    }

    @Test
    fun loggedInUserOrdersFromTheOneScreen() {
        var one = loggedInWithPickup()
        serverCall("POST", "promo-codes", """{"promoCode":"WELCOME"}""")  // 100 bonuses to pay part with
        waitScreen<OneScreenOrderCreationFragment>().presenter.onDestinationsClick()
        pick("Lenina", 1)
        waitScreen<OneScreenOrderCreationFragment>().presenter.onDestinationAddClick()
        pick("Adasko", 1)
        waitScreen<OneScreenOrderCreationFragment>().presenter.onDestinationsClick()
        waitScreen<DestinationAddressesFragment>().presenter.run { moveAddress(1, 0); goBack() }  // dragged to the top

        one = waitScreen()
        val tariffs = one.requireView().findViewById<RecyclerView>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)
        // Index 1 is the second tariff row; it counts as ready once its cost text contains a
        // digit.
        val second = waitFor("the second tariff's price") {
            tariffs.getChildAt(1)?.takeIf { it.findViewById<TextView>(R.id.tariffCostTextView).text.any(Char::isDigit) }
        }
        // Collects the view holders attached at the moment of the call; comparing two such sets
        // shows whether the rows were rebound or replaced.
        val rows = { (0 until tariffs.childCount).map { tariffs.getChildViewHolder(tariffs.getChildAt(it)) }.toSet() }
        val shown = rows()
        tap(second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("the restyled rows are reused, not dropped", shown, rows())
        // The same row is tapped again, now as the chosen tariff.
        tap(second)  // a tap on the chosen tariff opens the tariffs' cards
        val cards = one.requireView().findViewById<TariffDescriptionView>(R.id.fragmentOneScreenOrderCreationTariffDescriptionView)
        val row = cards.findViewById<RecyclerView>(R.id.tariffDescriptionViewRecyclerView)
        // A non-null child at index 1 means at least two cards are laid out; each poll idles the
        // looper for 100 ms so layout can progress.
        waitFor("the cards") { row.getChildAt(1).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        row.smoothScrollToPosition(1)  // the user swipes to the second card; it settles in the middle, its neighbours in part at the sides
        // Each poll advances the looper by 100 ms so the smooth scroll can settle before
        // visiblePosition is read.
        waitFor("the card shown") { cards.field("visiblePosition").also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertEquals("the card in the middle is the one shown", 1, cards.field("visiblePosition"))
        activity.onBackPressed()  // the cards close
        one.presenter.onRangeOptionsClick()
        // These two option ids and the comment are the same values asserted on the stored order
        // below.
        waitScreen<RangeOptionsFragment>().presenter.run { setOptionChecked(11, true); setOptionChecked(13, true); onCommentChanged("Gate 3"); onBackPressed() }
        waitScreen<OneScreenOrderCreationFragment>().presenter.onTimePickerClick()
        val at = LocalDateTime.now().plusHours(1)
        // Minutes since today's midnight, plus 1440 when an hour ahead falls on the next day. For
        // example, 23:30 now gives 00:30 tomorrow, which is 0·60 + 30 + 1440 = 1470.
        waitScreen<TimePickerFragment>().presenter.confirmOrderTime(at.hour * 60L + at.minute + if (at.toLocalDate() > LocalDate.now()) 1440 else 0)
        waitScreen<OneScreenOrderCreationFragment>().presenter.onPaymentClick()
        val methods = waitScreen<PaymentSelectionFragment>().requireView().findViewById<RecyclerView>(R.id.paymentSelectionRecyclerView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))  // the app's tap throttle reads Robolectric's clock
        // Position 1 of the payment list is tapped; the stored order's payment type is asserted as
        // personalAccount below.
        tap(waitFor("the personal account") { methods.findViewHolderForAdapterPosition(1)?.itemView })
        activity.onBackPressed()

        one = waitScreen()
        // The order must wait until the server has priced an estimate carrying both options.
        waitFor("the estimate with the options") { held("estimates").values.firstOrNull { it!!.field("options") == listOf(11L, 13L) } }
        // Ten rounds of idling the looper and sleeping 25 ms give background responses time to
        // post back to the main thread.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        one.presenter.onConfirmOrderClick()  // the order button
        val bonuses = waitFor("the bonus sheet") { one.childFragmentManager.fragments.firstOrNull { it is BonusPaymentFragment } as BonusPaymentFragment? }
        val sheet = bonuses.requireView()
        waitFor("the bonus balance") { sheet.findViewById<TextView>(R.id.bonusPaymentIntPartOfBalanceTextView).text.takeIf { it.isNotEmpty() } }
        sheet.findViewById<EditText>(R.id.bonusPaymentBonusForPayEditText).setText("40")
        // Submits the amount read back from the field, so the value sent is the one typed.
        bonuses.presenter.submitBonuses(sheet.findViewById<EditText>(R.id.bonusPaymentBonusForPayEditText).text.toString())  // "use bonuses"

        // Either tracking screen is accepted.
        waitFor("the order's tracking") { screen()?.takeIf { it is OrderProcessingFragment || it is OrderProlongationFragment } }
        val order = held("orders").values.single()!!
        // The tapped row's tag must match the tariff stored on the order.
        assertEquals(second.tag, order.field("tariff"))
        // The route's first point is the pickup and is dropped; the rest must follow the reordered
        // list, Adasko before Lenina.
        assertEquals(listOf("Adasko Street, 5, Istra", "Lenina Street, 3, Istra"), (order.field("route") as List<*>).drop(1).map { (it as Map<*, *>)["address"].let { a -> (a as Map<*, *>)["name"] } })
        assertEquals(listOf(11L, 13L), order.field("options"))
        assertEquals("Gate 3", order.field("comment"))
        // Compares the first 16 characters of the ISO form, yyyy-MM-ddTHH:mm, so seconds do not
        // matter.
        assertEquals(at.toString().take(16), (order.field("time") as com.google.gson.JsonObject)["value"].asString.take(16))
        assertEquals("personalAccount", (order.field("payment") as com.google.gson.JsonObject)["type"].asString)
        // The stored bonus amount compares as the Double 40.0.
        assertEquals(40.0, order.field("usedBonuses"))
    }
}
