/*
 * Exercises the repositories behind the pickup map against a StubServer without the app's
 * dependency graph: setUp builds the API client, database, storage and AppRepository by hand from
 * the DI factories, each given lambdas in place of injected providers, and every test wraps that
 * one AppRepository in a repository class. The API address reaches the client through a system
 * property that setUp sets before building it and tearDown clears, so it does not carry over
 * between tests. Calls are awaited with blockingGet, except the text search, which answers through
 * callbacks and is polled.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.app.Application
import android.location.Location
import android.os.Looper
import com.gartebex.data.database.InfoDatabase
import com.gartebex.data.network.GarteBexApi
import com.gartebex.di.core.AnalyticsModule
import com.gartebex.di.core.DatabaseDaoFactory
import com.gartebex.di.core.GarteBexApiFactory
import com.gartebex.di.core.InfoDatabaseFactory
import com.gartebex.di.core.LocationModule
import com.gartebex.di.core.StorageModule
import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.network.ClientPreferencesStore
import com.gartebex.domain.network.GarteBexRepository
import com.gartebex.domain.network.LocalStorage
import com.gartebex.domain.network.OrderDefaults
import com.gartebex.domain.network.OrderDraft
import com.gartebex.domain.network.ViewModelFactory
import com.gartebex.eventbus.EventBus
import com.gartebex.location.source.LocationSource
import com.gartebex.model.ClientAddress
import com.gartebex.model.MapRectangle
import com.gartebex.model.coordinates.Coordinates
import com.gartebex.repository.impl.AddressSearchRepository
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.MyAddressRepositoryImpl
import com.gartebex.repository.impl.NearestDriversRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import io.reactivex.rxjava3.core.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import javax.inject.Provider

/** The server calls the pickup map rests on, made through the app's repositories against the server's replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickupRulesTest {
    private val server = StubServer(0)
    /**
     * Assigned in setUp and closed in tearDown.
     */
    private lateinit var db: InfoDatabase
    private lateinit var repository: AppRepository

    @Before
    fun setUp() {
        server.start()
        // Set after start, so url() has the server's address, and before the API client below is
        // built.
        System.setProperty("gartebex.api.url", server.url())
        val context = RuntimeEnvironment.getApplication()
        val prefs = ClientPreferencesStore(context)
        val draft = OrderDraft()
        // No fix, no GPS, no permission and an event stream that never emits, so nothing from a
        // device moves the location; the tests set it themselves, and defaultLocation is the same
        // point the nearest-cars test sets.
        val location = object : LocationSource {
            override val lastLocation: Location? = null
            override val defaultLocation = point(55.9156, 36.8601)
            override fun isGpsEnabled() = false
            override fun hasLocationPermission() = false
            override fun startTracking() {}
            override fun stopTracking() {}
            override val locationEvents: Flowable<Coordinates> = Flowable.never()
        }
        // Each factory is given its module and providers and read through get(); the casts name
        // the types the tests use.
        val api = GarteBexApiFactory(AnalyticsModule(), Provider { draft }, Provider { location }, Provider { prefs }).get() as GarteBexApi
        db = InfoDatabaseFactory(StorageModule()) { context }.get() as InfoDatabase
        val storage = DatabaseDaoFactory(LocationModule()) { db }.get() as LocalStorage
        // GarteBexRepository is built here from the context and the API above, so every repository
        // call in the tests goes to the StubServer.
        repository = ViewModelFactory({ prefs }, { draft }, { storage }, { OrderDefaults() }, { GarteBexRepository(context, api) },
            { location }).get() as AppRepository
    }

    @After
    fun tearDown() {
        // The database is closed first, then the property is cleared and the server stopped,
        // undoing setUp in reverse.
        db.close()
        System.clearProperty("gartebex.api.url")
        server.stop()
    }

    private fun point(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }

    @Test
    fun addressUnderThePinIsTheServersNearestPlace() {
        val source = AddressSource(repository)
        // The pin is at latitude 55.9176, while the expected address sits at 55.9177, so the last
        // assertion shows the position comes from the server's nearest address and not from the
        // pin.
        source.setCurrentLocation(point(55.9176, 36.8574))
        // The argument is the fallback name; the assertions expect the server's address instead of
        // it.
        val address = source.getAddressWithFallback("Point on the map").blockingGet()
        assertEquals("Lenina Street", address.getStreetComponent()!!.name)
        assertEquals("3", address.getHouseNumberComponent()!!.name)
        assertEquals(55.9177, address.position!!.latitude, 1e-6)
    }

    @Test
    fun pickupPointsOfTheVisibleRectangle() {
        // Ids are sorted before comparing, so the order the server lists them in is not checked.
        val places = MyAddressRepositoryImpl(repository).getPlaces(MapRectangle(55.93, 36.85, 55.90, 36.87)).blockingGet()
        assertEquals(listOf(5L, 9L, 13L), places.map { it.address.pickupPointId }.sortedBy { it })
        // Every point must carry a discount with the same colour; a point with no discount fails
        // on the !!.
        assertTrue(places.all { it.discount!!.color == "#4CAF50" })
    }

    @Test
    fun nearestCarsOfTheFirstTariffNearestFirst() {
        // Run to completion before asking for drivers, so the service info is fetched first.
        ServiceInfoRepository(repository, EventBus()).observePaymentMethods().blockingGet()
        AddressSource(repository).setCurrentLocation(point(55.9156, 36.8601))
        val cars = NearestDriversRepository(repository).getNearestDrivers(null).blockingGet()
        // Compared unsorted: here the order itself is asserted, nearest first.
        assertEquals(listOf(1L, 2L, 4L, 5L), cars.map { it.id })
    }

    @Test
    fun textSearchListsTheServersAddressesOnceTypingPauses() {
        val search = AddressSearchRepository(repository)
        // Set from the search's callbacks, which the loop below polls.
        var found: List<ClientAddress>? = null
        var error: Throwable? = null
        search.search({ found = it }, { error = it })
        Thread.sleep(300) // the search subscribes on the io scheduler; the user types later
        // A one-letter query and then the full word in quick succession; only the full word's
        // results are expected.
        search.onQueryChanged("L")
        search.onQueryChanged("Lenina")
        // Polls for up to five seconds in 50 ms steps, idling the main looper each time so
        // callbacks posted to it can run.
        val end = System.currentTimeMillis() + 5000
        while (found == null && error == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Checked before found!!, so a failed search reports its error instead of ending in a
        // NullPointerException.
        assertEquals(null, error)
        assertEquals(listOf("3", "21"), found!!.map { it.clientAddress.getHouseNumberComponent()!!.name })
        // Ends the search's subscription; reached only when the assertions above pass.
        search.dispose()
    }
}
