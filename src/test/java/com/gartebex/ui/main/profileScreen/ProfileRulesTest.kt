package com.gartebex.ui.main.profileScreen

import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J20's rule: while the user has an active order, neither log out nor a phone change goes ahead; the app says why. */
class ProfileRulesTest : AppJob() {
    @Test
    fun logOutAndPhoneChangeWaitForTheActiveOrder() {
        logIn()
        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.presenter.openProfile()
        val profile = waitScreen<ProfileFragment>().requireView()
        serverOrder(0)  // an order still searching for a car
        listOf(R.id.profileExitTextView, R.id.profilePhoneTextView).forEach { action ->
            val old = ShadowDialog.getLatestDialog()
            val told = waitFor("the active-order message") {  // taps count once no request runs
                ShadowDialog.getLatestDialog()?.takeIf { it !== old && it.isShowing } ?: null.also { tap(profile.findViewById(action)) } }
            assertEquals(activity.getString(R.string.dialog_have_orders_info), told.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text.toString())
            tap(told.findViewById(R.id.dialogDefaultBuilderYes))
        }
        assertNotEquals("", (activity.application as App).preferences.getSecretKey())
        assertTrue(screen() is ProfileFragment)
    }
}
