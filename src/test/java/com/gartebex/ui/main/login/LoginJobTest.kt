/*
 * Runs the login journey from a launch whose link carries a referral query parameter. It checks
 * that this code, or the code from a newer link delivered to the running activity, reaches the
 * server with the registration. The first test goes from the map to the agreement, back to the
 * map, and then through logIn, and reads the stored phone and key from the app's preferences. The
 * second test pauses the activity, hands it a new intent, and resumes it before logging in.
 */
package com.gartebex.ui.main.login

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** J2-J4: a guest launched by a friend's link (or brought back by another) reads the agreement (its documents linked), accepts it, logs in by phone and code, and is back on the map. */
class LoginJobTest : AppJob() {
    /**
     * Overrides the base class's launch intent so the activity starts as if opened from the link.
     */
    override val launch = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .setData(Uri.parse("https://taxi.example/?referral=FRIEND7"))

    @Test
    fun guestAcceptsTheAgreementLogsInWithTheCodeAndReturnsToTheMap() {
        waitScreen<DepartureMapFragment>().presenter.openAgreement()
        val agreement = waitScreen<AgreementFragment>()
        // Polls until the agreement text is a Spanned with at least one URLSpan; takeIf turns an
        // empty list into null, so the wait continues.
        val links = waitFor("the documents' links") { (agreement.view?.findViewById<TextView>(R.id.agreementUserTextView)?.text as? Spanned)
            ?.run { getSpans(0, length, URLSpan::class.java).map { it.url } }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("https://taxi-client.example/agreement", "https://taxi-client.example/privacy"), links)
        agreement.presenter.onButtonClick() // back to the map, where logIn starts
        logIn()
        val preferences = (activity.application as App).preferences
        assertEquals("+79001234567", preferences.getPhoneNumber())
        // Only checks that some key was stored, not what it is.
        assertNotEquals("the server's key is kept for the next calls", "", preferences.getSecretKey())
        assertEquals("the link's referral code went with the registration", "FRIEND7", server.referral("+79001234567"))
    }

    @Test
    fun aLinkThatBringsTheRunningAppForwardGivesItsCode() {
        waitScreen<DepartureMapFragment>()
        // Pause, then a new intent, then resume, as when the link brings the app forward; the code
        // asserted afterwards is the new link's code, not the launch link's.
        controller.pause().newIntent(Intent(activity, MainActivity::class.java).setData(Uri.parse("https://taxi.example/?referral=FRIEND8"))).resume()  // brought forward
        logIn()
        assertEquals("the newer link's code went with the registration", "FRIEND8", server.referral("+79001234567"))
    }
}
