package com.gartebex.ui.main.settings

import android.app.Application
import com.gartebex.mapping.dto.ParamsForCreateOrderNetworkModel
import com.gartebex.model.AcronymEntry
import com.gartebex.ui.main.profileScreen.TestGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** "No SMS" and "no voice calls", switched on and saved in settings, go out with the next order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFlagsTest {
    private val graph = TestGraph(StubServer(0).apply { start() })

    @After
    fun tearDown() = graph.server.stop()

    @Test
    fun noSmsAndNoVoiceReachTheOrder() {
        graph.logIn("+7 900 777-88-99")
        val switches = mutableMapOf<String, Boolean>()
        val presenter = SettingsPresenter(graph.settings, graph.service, graph.trip, graph.router)
        presenter.attachView(object : SettingsView {
            override fun setLanguageText(language: String) {}
            override fun setSmsDisabled(boolean: Boolean) { switches["sms"] = boolean }
            override fun setVoiceDisabled(boolean: Boolean) { switches["voice"] = boolean }
            override fun showLanguageDialog(languageList: List<AcronymEntry>) {}
            override fun applyLanguage(selectedLanguage: String) {}
            override fun setLocationEnabled(boolean: Boolean) { switches["location"] = boolean }
        })
        presenter.toggleSms()
        presenter.toggleVoice()
        presenter.saveSettings()
        assertEquals(mapOf("sms" to true, "voice" to true, "location" to true), switches)
        runCatching { graph.trip.observeTripId().blockingGet() }
        val order = graph.calls.last { it.first == "createOrder" }.second[0] as ParamsForCreateOrderNetworkModel
        assertEquals(true, order.disableSms)
        assertEquals(true, order.disableVoice)
        assertEquals(listOf("exit"), graph.routes)
    }
}
