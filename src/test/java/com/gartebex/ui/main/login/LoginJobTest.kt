package com.gartebex.ui.main.login

import com.gartebex.App
import com.gartebex.AppJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** J2-J3: a guest accepts the agreement, logs in by phone and the code the server sends, and is back on the map. */
class LoginJobTest : AppJob() {
    @Test
    fun guestAcceptsTheAgreementLogsInWithTheCodeAndReturnsToTheMap() {
        logIn()
        val preferences = (activity.application as App).preferences
        assertEquals("+79001234567", preferences.getPhoneNumber())
        assertNotEquals("the server's key is kept for the next calls", "", preferences.getSecretKey())
    }
}
