package com.gartebex.ui.main.login

import android.content.Intent
import android.net.Uri
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** J2-J4: a guest launched by a friend's link accepts the agreement, logs in by phone and code, and is back on the map. */
class LoginJobTest : AppJob() {
    override val launch = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .setData(Uri.parse("https://taxi.example/?referral=FRIEND7"))

    @Test
    fun guestAcceptsTheAgreementLogsInWithTheCodeAndReturnsToTheMap() {
        logIn()
        val preferences = (activity.application as App).preferences
        assertEquals("+79001234567", preferences.getPhoneNumber())
        assertNotEquals("the server's key is kept for the next calls", "", preferences.getSecretKey())
        assertEquals("the link's referral code went with the registration", "FRIEND7", server.referral("+79001234567"))
    }
}
