/*
 * Checks the logged-in side menu. The name field shows the edit-profile prompt, the hitchhiking
 * item becomes visible, and each item in turn opens its own screen, with the profile showing the
 * logged-in phone. Last, it taps the dispatcher item until a dialog shows, confirms it, and
 * expects the server to have recorded a single callback request for that phone.
 */
package com.gartebex.ui.main.slidingMenu

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.myAddresses.MyAddressFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.main.promoCode.PromoCodeFragment
import com.gartebex.ui.main.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J28: logged in, the side menu shows the user (the phone on the profile it opens) and each of its items opens its screen (the dispatcher: a callback). */
class SideMenuJobTest : AppJob() {
    @Test
    fun theMenuShowsTheUserAndEachItemOpensItsScreen() {
        logIn()
        val menu = waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.requireView()
        // Compared against the string resource, so the check follows whatever locale the activity
        // resolves strings in.
        assertEquals(activity.getString(R.string.sliding_menu_edit_profile), menu.findViewById<TextView>(R.id.slidingMenuClientNameTextView).text.toString())
        waitFor("hitchhiking offered") { menu.findViewById<View>(R.id.slidingMenuHitchhikingTextView).takeIf { it.visibility == View.VISIBLE } }
        // Gives the current screen once it is an instance of opens. Otherwise it taps the item and
        // advances the looper by 300 ms of virtual time, longer than the 130 ms noted below, so
        // the next check can see the new screen.
        fun open(item: Int, opens: Class<*>) = waitFor(opens.simpleName) {  // taps count once no request runs
            screen()?.takeIf { opens.isInstance(it) }
                ?: null.also { tap(menu.findViewById(item)); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }  // most open 130 ms after
        }
        val profile = open(R.id.slidingMenuClientNameTextView, ProfileFragment::class.java).requireView()
        assertEquals("+79001234567", profile.findViewById<TextView>(R.id.profilePhoneTextView).text.toString())
        // The pairs are opened in list order, each from whatever screen the previous one left
        // showing. Every tap goes to the menu view fetched at the start.
        listOf(R.id.slidingMenuClientAddressTextView to MyAddressFragment::class.java, R.id.slidingMenuClientHistoryTextView to HistoryFragment::class.java,
            R.id.slidingMenuClientPayPreferDefaultLinerLayout to PaymentSelectionFragment::class.java,
            R.id.slidingMenuHitchhikingTextView to HitchhikingFilterFragment::class.java, R.id.slidingMenuClientBonusLinerLayout to BonusesRegistrationFragment::class.java,
            R.id.slidingMenuSettingsTextView to SettingsFragment::class.java, R.id.slidingMenuAboutAppView to AboutAppFragment::class.java,
            R.id.slidingMenuPromoTextView to PromoCodeFragment::class.java
        ).forEach { (item, opens) -> open(item, opens) }
        val ask = waitFor("the callback question") {  // the dispatcher: this service has it call back
            // takeIf isShowing skips a latest dialog that has already been dismissed, so the tap
            // repeats until a showing dialog appears.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: null.also { tap(menu.findViewById(R.id.slidingMenuCallDispatcherTextView)) } }
        tap(ask.findViewById(R.id.dialogDefaultBuilderYes))
        // The list must hold exactly that one phone, so a second callback request, for example
        // from an extra tap on Yes, fails the check.
        assertEquals(listOf("+79001234567"), waitFor("the callback asked") { server.callbacks().takeIf { it.isNotEmpty() } })
    }
}
