/*
 * Walks a logged-in user through switching the app to Russian. It opens settings through the
 * side-menu presenter and taps the language field until the language dialog's list appears. It
 * finds the row labelled Русский and taps it until the activity is finishing. It then builds the
 * MainActivity that the old screen launched and checks that the menu's settings label is in
 * Russian. Last, it waits for the server to record "ru" for the user's phone.
 */
package com.gartebex.ui.main.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J21: logged in, the user picks Russian in settings; the app restarts its screen in Russian and fetches service info in it. */
class LanguageJobTest : AppJob() {
    @Test
    fun aNewLanguageRecreatesTheScreenInItAndFetchesServiceInfoAgain() {
        logIn()
        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.presenter.openSettings()
        val language = waitScreen<SettingsFragment>().requireView().findViewById<View>(R.id.settingsLanguageTextView)
        val rows = waitFor("the languages") {  // taps count once no request runs
            ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.dialogSetLanguageRecyclerView) ?: null.also { tap(language) } }
        val adapter = rows.adapter as LanguageAdapter
        // Each position is bound into a new holder of view type 0, so every label can be read
        // whether or not it is on screen. single throws unless exactly one row reads Русский.
        val russian = (0 until adapter.itemCount).map { adapter.createViewHolder(rows, 0).apply { adapter.bindViewHolder(this, it) }.itemView }
            .single { it.findViewById<TextView>(R.id.rowLanguageTextView).text == "Русский" }
        waitFor("the restart") { activity.takeIf { it.isFinishing } ?: null.also { tap(russian.findViewById(R.id.rowLanguageLinearLayout)) } }
        // The started-activity queue is drained until the MainActivity intent appears.
        // generateSequence stops at null, so first throws if no such intent was started.
        val restart = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)  // the finishing screen leaves the foreground
        // The test's activity is replaced by one built from the captured intent, so every later
        // lookup sees the restarted screen.
        activity = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        waitScreen<DepartureMapFragment>()
        val menu = waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.requireView()
        assertEquals("Настройки", menu.findViewById<TextView>(R.id.slidingMenuSettingsTextView).text.toString())
        waitFor("service info in Russian") { server.language("+79001234567")?.takeIf { it == "ru" } }
    }
}
