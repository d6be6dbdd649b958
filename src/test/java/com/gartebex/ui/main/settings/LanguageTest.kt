package com.gartebex.ui.main.settings

import android.app.Application
import com.gartebex.model.AcronymEntry
import com.gartebex.ui.main.profileScreen.TestGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Picking a language stores it (the API sends it as Accept-Language), fetches service info again and restarts the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageTest {
    private val graph = TestGraph(StubServer(0).apply { start() })

    @After
    fun tearDown() = graph.server.stop()

    @Test
    fun newLanguageIsStoredAndServiceInfoFetchedAgain() {
        val applied = mutableListOf<String>()
        val languages = mutableListOf<AcronymEntry>()
        val presenter = SettingsPresenter(graph.settings, graph.service, graph.trip, graph.router)
        presenter.attachView(object : SettingsView {
            override fun setLanguageText(language: String) {}
            override fun setSmsDisabled(boolean: Boolean) {}
            override fun setVoiceDisabled(boolean: Boolean) {}
            override fun showLanguageDialog(languageList: List<AcronymEntry>) { languages += languageList }
            override fun applyLanguage(selectedLanguage: String) { applied += selectedLanguage }
            override fun setLocationEnabled(boolean: Boolean) {}
        })
        presenter.showLanguages()
        assertEquals(listOf("en", "ru"), languages.map { it.acronym }.sorted())
        presenter.changeLanguage("ru")
        assertEquals(listOf("ru"), applied)
        assertEquals("ru", graph.preferences.getLanguage())
        graph.await { graph.calls.any { it.first == "getService" } }
        assertTrue(graph.calls.map { it.first }.containsAll(listOf("getPaymentMethod", "getService")))
    }
}
