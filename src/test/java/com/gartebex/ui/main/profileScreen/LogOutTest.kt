package com.gartebex.ui.main.profileScreen

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Logging out forgets the secret key, phone and profile, so the app (and its side menu) treats the user as a guest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogOutTest {
    private val graph = TestGraph(StubServer(0).apply { start() })

    @After
    fun tearDown() = graph.server.stop()

    @Test
    fun logOutForgetsTheSecretKey() {
        graph.logIn("+7 900 444-55-66")
        graph.profile.setPhone("Boris")
        assertTrue(graph.profile.isLoggedIn)
        graph.profile.logout().blockingAwait()
        assertFalse(graph.profile.isLoggedIn)
        assertEquals("", graph.preferences.getSecretKey())
        assertNull(graph.profile.getUserSettings().name)
        assertNull(graph.profile.getToken())
    }
}
