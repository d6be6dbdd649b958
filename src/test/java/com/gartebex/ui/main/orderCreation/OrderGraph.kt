/*
 * Builds the app's real order-creation data layer (preferences, order draft, location, a
 * database-backed storage and the API client) against a local stub server, so tests can drive
 * repositories and presenters without the full app. Every API call goes through a dynamic proxy
 * that records the method name and its arguments, then forwards the call to the real client.
 * Navigation is recorded as strings in routes instead of being performed. The repositories below
 * the init block need app, so they must stay declared after it. await and settle pump the main
 * looper because presenters deliver their results there.
 */
package com.gartebex.ui.main.orderCreation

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
import com.gartebex.domain.network.DeviceLocationSource
import com.gartebex.domain.network.GarteBexRepository
import com.gartebex.domain.network.LocalStorage
import com.gartebex.domain.network.OrderDefaults
import com.gartebex.domain.network.OrderDraft
import com.gartebex.eventbus.EventBus
import com.gartebex.model.Address2
import com.gartebex.model.ClientAddress
import com.gartebex.model.Point2
import com.gartebex.repository.impl.AuthRepository
import com.gartebex.repository.impl.OrderDraftRepository
import com.gartebex.repository.impl.RouteEstimateRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import stubserver.StubServer
import java.lang.reflect.Proxy
import javax.inject.Provider

/** The data side of order creation as DaggerAppComponent wires it, against the server replacement; API calls are recorded. */
class OrderGraph(val server: StubServer = StubServer(0).apply { start() }) {
    val context = RuntimeEnvironment.getApplication()
    // Synchronized because API calls can be recorded from RxJava worker threads while the test
    // thread reads the list.
    val calls: MutableList<Pair<String, List<Any?>>> = java.util.Collections.synchronizedList(mutableListOf())
    val routes = mutableListOf<String>()
    // Each navigation becomes a string, such as "to X", "root X" or "exit", so tests can check
    // routes.last().
    val router = object : Router() {
        override fun navigateTo(screen: Screen) { routes += "to " + screen.javaClass.simpleName }
        override fun newRootScreen(screen: Screen) { routes += "root " + screen.javaClass.simpleName }
        override fun exit() { routes += "exit" }
    }
    val app: AppRepository

    init {
        // The stub server's URL is published as this system property before the API factory runs
        // below.
        System.setProperty("gartebex.api.url", server.url())
        val preferences = ClientPreferencesStore(context)
        val draft = OrderDraft()
        val location = DeviceLocationSource(context)
        val real = GarteBexApiFactory(AnalyticsModule(), Provider { draft }, Provider { location }, Provider { preferences }).get()
        // A method with no parameters gets null args, so both the recording and the forwarding
        // fall back to empty collections.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GarteBexApi::class.java)) { _, method, args ->
            calls += method.name to (args?.toList() ?: emptyList())
            method.invoke(real, *(args ?: emptyArray()))
        } as GarteBexApi
        val db = InfoDatabaseFactory(StorageModule(), Provider { context }).get() as InfoDatabase
        val storage = DatabaseDaoFactory(LocationModule(), Provider { db }).get() as LocalStorage
        // app is assigned here, and Kotlin runs property initializers in order, so trip, service
        // and estimates below see it; moved above this block, they would get an unset app.
        app = AppRepository(preferences, draft, storage, OrderDefaults(), GarteBexRepository(context, api), location)
    }

    val trip = OrderDraftRepository(app)
    val service = ServiceInfoRepository(app, EventBus())
    val estimates = RouteEstimateRepository(app)

    /** Registers the phone with the code the server issued, loads the service (tariffs) and sets a pickup. */
    fun logInAt(phone: String, lat: Double, lon: Double) {
        val auth = AuthRepository(app)
        // The code must be requested first, because server.issuedCode only has something to return
        // once the server has issued it; the blocking calls keep the steps in order.
        auth.requestCode(phone, "sms", null).blockingGet()
        auth.login(phone, server.issuedCode(phone)).blockingAwait()
        // The service is loaded before the pickup is set, so later estimates have tariffs to refer
        // to.
        service.observePaymentMethods().blockingGet()
        trip.setClientAddress(place("Pickup", lat, lon))
    }

    // Only a name and a point are filled in; both other Address2 fields are null.
    fun place(name: String, lat: Double, lon: Double) = ClientAddress(Address2(name, null, null, Point2(lat, lon)))

    /** The last request body of an API method. */
    fun <T> last(method: String): T = @Suppress("UNCHECKED_CAST") (calls.last { it.first == method }.second[0] as T)

    /** Runs the main looper until the condition holds (presenters observe on the main thread). */
    fun await(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        // Each round idles the main looper, then sleeps 20 ms so background answers can post to
        // it; the limit is 10 s.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is checked once more, so one that becomes true at the deadline still
        // counts.
        return condition()
    }

    /** Runs the main looper for a while, so answers already on their way reach the presenters. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        // Runs for the full time whatever happens, unlike await, which stops as soon as its
        // condition holds.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** A view that does nothing and records the commands it gets. */
    inline fun <reified V> view(commands: MutableList<String> = mutableListOf()): V =
        Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { p, m, a ->
            when (m.name) {
                "hashCode" -> System.identityHashCode(p)
                "equals" -> p === a[0]
                "toString" -> "view"
                else -> { commands += m.name; null }
            }
        } as V
}
