/*
 * Builds GarteBexApi with the app's own factory, points it at a local StubServer through a system
 * property, and wraps it in GarteBexRepository. It then checks the calls made at program start and
 * how a server error comes back. Each Rx call is awaited with blockingGet, so the tests run
 * straight through without a looper.
 */
package com.gartebex.data.network

import com.gartebex.di.core.AnalyticsModule
import com.gartebex.di.core.GarteBexApiFactory
import com.gartebex.domain.network.ClientPreferencesStore
import com.gartebex.domain.network.DeviceLocationSource
import com.gartebex.domain.network.GarteBexRepository
import com.gartebex.domain.network.OrderDraft
import com.gartebex.mapping.dto.PaymentMethod
import com.gartebex.mapping.dto.ServiceParams
import com.gartebex.util.parseApiError
import org.joda.time.format.ISODateTimeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import javax.inject.Provider

/** The calls the program's start makes, through the app's own API setup, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class GarteBexRepositoryTest {
    private val server = StubServer(0)
    private lateinit var repository: GarteBexRepository

    @Before
    fun setUp() {
        server.start()
        // This is set before the API factory runs, and cleared in tearDown so it does not carry
        // into later tests.
        System.setProperty("gartebex.api.url", server.url())
        val context = RuntimeEnvironment.getApplication()
        val preferences = ClientPreferencesStore(context)
        // The providers hand the factory directly built objects. The preferences start empty, so
        // the client is a guest.
        val api = GarteBexApiFactory(AnalyticsModule(), Provider { OrderDraft() }, Provider { DeviceLocationSource(context) },
            Provider { preferences }).get() as GarteBexApi
        repository = GarteBexRepository(context, api)
    }

    @After
    fun tearDown() {
        System.clearProperty("gartebex.api.url")
        server.stop()
    }

    @Test
    fun startCalls() {
        val serverTime = ISODateTimeFormat.dateTimeParser().parseDateTime(repository.getServerTime().blockingGet())
        // Only a gap of under a minute from the local clock is checked, since the server runs on
        // the same machine.
        assertTrue(Math.abs(serverTime.millis - System.currentTimeMillis()) < 60_000)
        assertTrue(repository.getFirstScreenInfo().blockingGet().enabled)
        assertEquals(1, repository.getPaymentMethods().blockingGet().size) // a guest pays cash only
        val cash = PaymentMethod("cash", null, "cash", true)
        // The first service request carries no request id, and the server answers with key ok and
        // three tariffs.
        val service = repository.getService(ServiceParams(cash, null)).blockingGet()
        assertEquals("ok", service.key)
        assertEquals(listOf("Economy", "Comfort", "Minivan"), service.tariffs!!.map { it.name })
        assertEquals("osm", service.settings!!.maps[0])
        // Repeating the request with the returned requestId gets key same from the server.
        assertEquals("same", repository.getService(ServiceParams(cash, service.requestId)).blockingGet().key)
    }

    @Test
    fun wrongCodeArrivesAsHiveApiException() {
        // Registering first yields a real client id, so the code is the only thing wrong in the
        // confirmation.
        val clientId = repository.registerPhone("+7 900 123-45-67", "sms", null).blockingGet().clientId
        // runCatching catches what blockingGet throws, so the assertions work on the exception
        // instead of the test failing there.
        val error = runCatching { repository.confirmRegistration(clientId, "wrong").blockingGet() }.exceptionOrNull()!!
        // parseApiError reads the server's error code and message out of the failure. The code
        // must equal the replacement's WRONG_CODE constant.
        val apiError = error.parseApiError()!!
        assertEquals(StubServer.WRONG_CODE, apiError.code)
        assertEquals("Wrong confirmation code", apiError.message)
    }
}
