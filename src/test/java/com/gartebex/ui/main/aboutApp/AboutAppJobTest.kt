/*
 * Logs in and reads the version from the side menu, pinned to an exact text. It then opens about
 * from the menu and checks the same version there. Finally it fires each link's URLSpan and checks
 * that a VIEW intent with the expected URL was started.
 */
package com.gartebex.ui.main.aboutApp

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J22: logged in, about (from the side menu) shows the version the menu shows, and its two links open in the browser. */
class AboutAppJobTest : AppJob() {
    @Test
    fun aboutShowsTheVersionAndOpensItsLinks() {
        logIn()
        val menu = waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.requireView()
        val version = menu.findViewById<TextView>(R.id.slidingMenuVersionTextView).text.toString()
        assertEquals(activity.getString(R.string.version) + " 3.12.1", version)
        // Each round taps the menu's about entry while the about screen is not yet current,
        // yielding null after the tap; once the screen is current, the round yields its view.
        val about = waitFor("about") { (screen() as? AboutAppFragment)?.view ?: null.also { tap(menu.findViewById(R.id.slidingMenuAboutAppView)) } }
        assertEquals(version, about.findViewById<TextView>(R.id.aboutAppVersionTextView).text.toString())
        mapOf(R.id.aboutAppUserAgreementTextView to "https://taxi-client.example/agreement", R.id.aboutAppPrivacyPolicyTextView to "https://taxi-client.example/privacy")
            .forEach { (line, url) ->
                val link = about.findViewById<TextView>(line)
                (link.text as Spanned).run { getSpans(0, length, URLSpan::class.java).single() }.onClick(link)  // a tap on the link
                // Skips started activities that are not ACTION_VIEW; the sequence ends at the
                // first null, and first then throws if no VIEW intent was found.
                val opened = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
                assertEquals(url, opened.dataString)
            }
    }
}
