package com.gartebex.ui.main.profileScreen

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
import com.gartebex.eventbus.EventBus
import com.gartebex.location.source.LocationSource
import com.gartebex.model.coordinates.Coordinates
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.AuthRepository
import com.gartebex.repository.impl.OrderDraftRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.repository.impl.UserProfileRepository
import io.reactivex.rxjava3.core.Flowable
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import stubserver.StubServer
import java.lang.reflect.Proxy
import javax.inject.Provider

/** The data side as DaggerAppComponent wires it, against the server replacement; every API call is recorded. */
class TestGraph(val server: StubServer) {
    val context = RuntimeEnvironment.getApplication()
    val calls: MutableList<Pair<String, List<Any?>>> = java.util.Collections.synchronizedList(mutableListOf())
    val preferences = ClientPreferencesStore(context)
    val app: AppRepository
    val bus = EventBus()
    val routes = mutableListOf<String>()
    val router = object : Router() {
        override fun navigateTo(screen: Screen) { routes += "to " + screen.javaClass.simpleName }
        override fun exit() { routes += "exit" }
    }

    init {
        System.setProperty("gartebex.api.url", server.url())
        val draft = OrderDraft()
        val location = object : LocationSource { // no device location in these jobs
            override val lastLocation: Location? = null
            override val defaultLocation = Location("test")
            override fun isGpsEnabled() = false
            override fun hasLocationPermission() = false
            override fun startTracking() {}
            override fun stopTracking() {}
            override val locationEvents: Flowable<Coordinates> = Flowable.never()
        }
        val real = GarteBexApiFactory(AnalyticsModule(), Provider { draft }, Provider { location }, Provider { preferences }).get()
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GarteBexApi::class.java)) { _, method, args ->
            calls += method.name to (args?.toList() ?: emptyList())
            method.invoke(real, *(args ?: emptyArray()))
        } as GarteBexApi
        val db = InfoDatabaseFactory(StorageModule(), Provider { context }).get() as InfoDatabase
        val storage = DatabaseDaoFactory(LocationModule(), Provider { db }).get() as LocalStorage
        app = AppRepository(preferences, draft, storage, OrderDefaults(), GarteBexRepository(context, api), location)
    }

    val profile by lazy { UserProfileRepository(app) }
    val settings by lazy { AppSettings(app) }
    val trip by lazy { OrderDraftRepository(app) }
    val service by lazy { ServiceInfoRepository(app, bus) }

    /** Registers the phone with the code the server issued, as the login screens do. */
    fun logIn(phone: String) {
        val auth = AuthRepository(app)
        auth.requestCode(phone, "sms", null).blockingGet()
        auth.login(phone, server.issuedCode(phone)).blockingAwait()
    }

    /** Runs the main looper until the condition holds (presenters observe on the main thread). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
