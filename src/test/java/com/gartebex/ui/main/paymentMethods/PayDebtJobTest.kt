package com.gartebex.ui.main.paymentMethods

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.failScreen.FailScreenFragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** J18: a ride charged to the personal account left a debt; from the payment screen the user pays it with the card, or is refused. */
class PayDebtJobTest : AppJob() {
    private val phone = "+79001234567"

    private var debt = 0.0

    /** Logs in with [cards] cards bound and a debt on the replacement, and opens the top-up selection from the payment screen's debt row. */
    private fun replenishment(cards: Int = 1): View {
        logIn()
        repeat(cards) { URL(Regex("\"redirectUrl\":\"([^\"]+)\"").find(serverCall("POST", "cards", "{}"))!!.groupValues[1]).readText() }
        val id = serverOrder(3)
        serverCall("PUT", "orders/$id/payment-method", """{"paymentMethod":{"type":"personalAccount","id":1,"name":"personalAccount"}}""")
        serverCall("POST", "sim/orders/$id/advance") // completed: charged to the personal account
        debt = server.balance(phone)
        assertTrue(debt < 0)

        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }
            .requireView().findViewById<View>(R.id.slidingMenuClientPayPreferDefaultLinerLayout).let(::tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val list = waitScreen<PaymentSelectionFragment>().requireView().findViewById<RecyclerView>(R.id.paymentSelectionRecyclerView)
        waitFor("debt row") { (0..5).firstNotNullOfOrNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.rowPaymentMethodInDebtPayForDebtTextView) } }.let(::tap)
        val top = waitScreen<ReplenishmentSelectionFragment>().requireView()
        waitFor("balance") { top.findViewById<TextView>(R.id.replenishmentSelectionBalanceTextView).text.takeIf { it == "${debt.toFloat()}\u20BD" } }
        return waitFor("pay button") { top.findViewById<View>(R.id.replenishmentSelectionGoToPayTextView).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun theDebtIsPaidWithTheCardAndCleared() {
        replenishment().let(::tap)
        waitFor("debt cleared") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals(0.0, server.balance(phone), 0.0)
    }

    @Test
    fun theHighlightedFirstOfTwoCardsPaysTheDebt() {
        val pay = replenishment(cards = 2)
        serverCall("DELETE", "cards/2") // the second card could pay no more
        pay.let(::tap)
        waitFor("debt cleared") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals(0.0, server.balance(phone), 0.0)
    }

    @Test
    fun aRefusedPaymentShowsTheAppsErrorAndTheDebtStays() {
        val pay = replenishment()
        serverCall("DELETE", "cards/1") // the card is unbound meanwhile: the replacement refuses to charge it
        pay.let(::tap)
        waitScreen<FailScreenFragment>()
        assertEquals(debt, server.balance(phone), 0.0)
    }
}
