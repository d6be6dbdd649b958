package com.gartebex.ui.main.promoCode

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J24: a logged-in user opens the promo code from the side menu and types a code; the answer shows in a dialog. */
class PromoCodeJobTest : AppJob() {
    /** A user's taps are further apart than the app's 200 ms click throttle (real time). */

    private fun activate(code: String): Dialog {
        logIn()
        val menu = waitFor("side menu") {
            activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment
        }
        menu.requireView().findViewById<View>(R.id.slidingMenuPromoTextView).let(::tap)
        val promo = waitScreen<PromoCodeFragment>().requireView()
        promo.findViewById<EditText>(R.id.fragmentPromoCodeEnterPromoEditText).setText(code)
        promo.findViewById<View>(R.id.fragmentPromoCodeEnterPromoButton).let(::tap)
        return waitFor("answer dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    @Test
    fun aKnownCodeIsActivatedAndItsAmountShown() {
        val dialog = activate("welcome")
        assertTrue(dialog.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text.contains("100"))
        assertEquals(100.0, server.bonuses("+79001234567"), 0.0)
    }

    @Test
    fun anUnknownCodeShowsTheServersMessage() {
        val dialog = activate("NOSUCH1")
        assertEquals("No such promo code", dialog.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text.toString())
        assertEquals(0.0, server.bonuses("+79001234567"), 0.0)
        activity.recreate() // the device turns while the message shows
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
