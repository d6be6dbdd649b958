/*
 * Renames the user through presenters rather than taps: the menu presenter opens the profile, the
 * profile presenter opens the name editor, and that editor's presenter saves the name. The test
 * then checks the name kept in preferences and, after a wait, the name shown in the side menu.
 */
package com.gartebex.ui.main.profileScreen

import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** J20: logged in, the side menu opens the profile, the name is edited there; it is kept and the menu shows it. */
class ProfileNameJobTest : AppJob() {
    @Test
    fun newNameFromTheProfileIsKeptAndShownInTheSideMenu() {
        logIn()
        val menu = waitFor("side menu") {
            activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment
        }
        menu.presenter.openProfile()
        waitScreen<ProfileFragment>().presenter.editName()
        waitScreen<EditProfileNameFragment>().presenter.saveName("Anna")
        // Waiting for the profile to return places the preferences check after the save has
        // finished.
        waitScreen<ProfileFragment>()
        assertEquals("Anna", (activity.application as App).preferences.getClientInfo().name)
        val shown = menu.requireView().findViewById<TextView>(R.id.slidingMenuClientNameTextView)
        // The text view belongs to the menu found before the edit, so it must update in place.
        assertEquals("Anna", waitFor("name in the menu") { shown.text.toString().takeIf { it == "Anna" } })
    }
}
