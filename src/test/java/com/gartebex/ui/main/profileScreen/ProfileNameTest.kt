package com.gartebex.ui.main.profileScreen

import android.app.Application
import com.gartebex.eventbus.ScreenState
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNamePresenter
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameView
import com.gartebex.repository.impl.UserProfileRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** A new name typed on the edit-name screen is stored in the profile the side menu reads, which is told to refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileNameTest {
    private val graph = TestGraph(StubServer(0).apply { start() })

    @After
    fun tearDown() = graph.server.stop()

    @Test
    fun newNameIsSavedAndAnnounced() {
        graph.logIn("+7 900 111-22-33")
        val refreshes = graph.bus.observeEvents(ScreenState::class.java).test()
        val presenter = EditProfileNamePresenter(graph.router, graph.bus, graph.profile)
        presenter.attachView(object : EditProfileNameView {
            override fun showName(name: String) {}
            override fun hideKeyboard() {}
        })
        presenter.saveName("Anna")
        assertEquals("Anna", UserProfileRepository(graph.app).getUserSettings().name)
        refreshes.assertValueCount(1)
        assertEquals(listOf("exit"), graph.routes)
    }
}
