/*
 * Binds one card on the server, opens the payment selection from the side menu and checks its
 * three rows. These are a coins icon, the card ending in its last four characters, and a zero
 * personal-account balance. The card is then deleted from its option sheet. Success is checked on
 * both sides: the list shrinks to two rows and the server lists no cards.
 */
package com.gartebex.ui.main.paymentMethods

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** J18: the payment screen lists cash, the user's card and the personal account; the user deletes the card. */
class DeleteCardJobTest : AppJob() {
    @Test
    fun theListedCardIsDeletedOnBothSides() {
        // After login, the card is bound by taking redirectUrl from the POST cards answer and
        // reading that page; the !! fails the test if no URL comes back.
        logIn()
        // a card bound earlier on the bank's page the replacement answers
        URL(Regex("\"redirectUrl\":\"([^\"]+)\"").find(serverCall("POST", "cards", "{}"))!!.groupValues[1]).readText()
        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }
            .requireView().findViewById<View>(R.id.slidingMenuClientPayPreferDefaultLinerLayout).let(::tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val list = waitScreen<PaymentSelectionFragment>().requireView().findViewById<RecyclerView>(R.id.paymentSelectionRecyclerView)
        // Each pass maps positions 0 to 2, and return@waitFor null abandons the pass as soon as
        // one holder is missing. The wait therefore ends only when all three rows are laid out.
        val rows = waitFor("rows") { (0..2).map { list.findViewHolderForAdapterPosition(it)?.itemView ?: return@waitFor null } }
        // createdFromResId confirms the first row's icon was inflated from ic_coins_36dp.
        assertEquals(R.drawable.ic_coins_36dp, shadowOf(rows[0].findViewById<ImageView>(R.id.rowPaymentMethodIconImageView).drawable).createdFromResId)
        val card = server.cards("+79001234567").single()
        assertTrue(rows[1].findViewById<TextView>(R.id.rowPaymentMethodNameTextView).text.endsWith(card.takeLast(4)))
        assertEquals("0.0\u20BD", rows[2].findViewById<TextView>(R.id.rowPaymentMethodBalanceTextView).text.toString())

        rows[1].let(::tap)
        waitFor("card sheet") { ShadowDialog.getLatestDialog() }.findViewById<View>(R.id.paymentOptionDeletePaymentMethodView).let(::tap)
        // itemCount dropping from 3 to 2 marks the card row as gone.
        waitFor("card gone from the list") { list.adapter?.itemCount?.takeIf { it == 2 } }
        assertEquals(emptyList<String>(), server.cards("+79001234567"))
    }
}
