package com.gartebex.ui.main.bonuses

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import com.gartebex.ui.main.failScreen.FailScreenFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** J17: a logged-in user opens the bonuses from the side menu, joins the programme with a scanned code, and sees its screen; an unknown code gets the app's error. */
class BonusesRegistrationJobTest : AppJob() {
    /** A user's taps are further apart than the app's 200 ms click throttle (real time). */

    /** Logs in, has a friend (another client) on the replacement, and opens the bonuses from the side menu. */
    private fun registration(): BonusesRegistrationFragment {
        logIn()
        serverCall("POST", "registration/phone", """{"phone":"+79007654321","confirmationType":"sms"}""")
        val menu = waitFor("side menu") {
            activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment
        }
        menu.requireView().findViewById<View>(R.id.slidingMenuClientBonusLinerLayout).let(::tap)
        return waitScreen()
    }

    @Test
    fun userRegistersWithAScannedCodeAndReachesTheProgrammeScreen() {
        val screen = registration()
        val friendsCode = server.ownCode("+79007654321")
        // the scanner reads the friend's QR code (the invite link) into the field, and the user registers
        screen.onActivityResult(1004, Activity.RESULT_OK, Intent().putExtra("qrCode", server.url() + "invite/" + friendsCode))
        tap(screen.requireView().findViewById(R.id.bonusesRegistrationButtonTextView))

        val vip = waitScreen<BonusesTypeVipFragment>()
        assertEquals("the replacement keeps the code it was registered with", friendsCode, server.referral("+79001234567"))
        // the programme's own data (the user's code, the balance) come only to a member
        val code = waitFor("own code shown") {
            vip.requireView().findViewById<TextView>(R.id.bonusesTypeVipReferralCodeTextView).text.toString().takeIf { it.isNotBlank() }
        }
        assertTrue(code.filterNot { it.isWhitespace() }.matches(Regex("R\\d+")))
        assertEquals("0", vip.requireView().findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView).text.toString())
    }

    @Test
    fun anUnknownCodeShowsTheAppsError() {
        registration().presenter.submitReferralCode("R9999")
        waitScreen<FailScreenFragment>()
        assertNull("the replacement took no code", server.referral("+79001234567"))
    }
}
