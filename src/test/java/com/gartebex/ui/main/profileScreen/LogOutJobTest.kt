package com.gartebex.ui.main.profileScreen

import android.view.View
import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J20: logged in and named, the user logs out from the profile; the key is forgotten and the side menu shows a guest. */
class LogOutJobTest : AppJob() {
    @Test
    fun logOutForgetsTheSecretKeyAndTheMenuShowsAGuest() {
        logIn()
        val menu = waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }
        val name = menu.requireView().findViewById<TextView>(R.id.slidingMenuClientNameTextView)
        menu.presenter.openProfile()
        waitScreen<ProfileFragment>().presenter.editName()
        waitScreen<EditProfileNameFragment>().presenter.saveName("Boris")
        waitFor("the name in the menu") { name.text.toString().takeIf { it == "Boris" } }
        val exit = waitScreen<ProfileFragment>().requireView().findViewById<View>(R.id.profileExitTextView)
        // no active order on the server, so the app asks before it logs out (taps count once no request runs)
        val ask = waitFor("the exit question") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: null.also { tap(exit) } }
        assertEquals(activity.getString(R.string.dialog_exit_profile_info), ask.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text.toString())
        tap(ask.findViewById<View>(R.id.dialogDefaultBuilderYes))
        waitScreen<DepartureMapFragment>()
        val preferences = (activity.application as App).preferences
        assertEquals("", preferences.getSecretKey())
        waitFor("a guest in the menu") { name.text.toString().takeIf { it == activity.getString(R.string.sliding_menu_edit_profile) } }
    }
}
