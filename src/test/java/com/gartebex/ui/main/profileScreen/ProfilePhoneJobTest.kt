/*
 * Changes the phone from the profile. A tap on the phone raises a confirmation dialog, and yes
 * leads to the login screen. The login presenter requests a code for the new number, and the
 * confirmation presenter submits the code the server issued. The test ends back on the profile and
 * checks the stored and displayed number.
 */
package com.gartebex.ui.main.profileScreen

import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J20: logged in with no active order, the user changes the phone from the profile: a new login, then back to the profile. */
class ProfilePhoneJobTest : AppJob() {
    @Test
    fun theNewPhoneIsConfirmedAndShownOnTheProfile() {
        logIn()
        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.presenter.openProfile()
        val phone = waitScreen<ProfileFragment>().requireView().findViewById<TextView>(R.id.profilePhoneTextView)
        // The elvis branch taps the phone and yields null, so the tap repeats on each pass until
        // the dialog is showing.
        val ask = waitFor("the change question") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: null.also { tap(phone) } }  // taps count once no request runs
        assertEquals(activity.getString(R.string.dialog_change_binded_phone_info), ask.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text.toString())
        tap(ask.findViewById(R.id.dialogDefaultBuilderYes))
        // The number is typed with spaces and a dash; the server, preferences and profile all hold
        // it as +79005556677.
        waitScreen<LoginFragment>().presenter.requestSmsCode("+7 900 555-66-77")
        // waitFor returns the code once the server has issued one for the new number.
        waitScreen<ConfirmRegistrationFragment>().presenter.confirmCode(waitFor("code sent") { server.issuedCode("+79005556677") })
        // The as? cast and the view access end the wait only on a profile whose view exists.
        val profile = waitFor("back on the profile") { (screen() as? ProfileFragment)?.view }
        assertEquals("+79005556677", (activity.application as App).preferences.getPhoneNumber())
        assertEquals("+79005556677", profile.findViewById<TextView>(R.id.profilePhoneTextView).text.toString())
    }
}
