/*
 * Tests the FCM messaging service inside a Robolectric application that wires the data side by
 * hand. PushTestApp builds the preferences, order draft, database storage, event bus and
 * repository on a local StubServer, and injects them into the service when the service asks. Each
 * test hands the service intents shaped like FCM deliveries. It then watches the bus, the stored
 * chat notifications or the notification manager. setUp sets the server URL property before it
 * builds the service.
 */
package com.gartebex.services

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.gartebex.SilentPushReceiver
import com.gartebex.client.istrinskoetaxi.R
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
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.eventbus.UserIdName
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import javax.inject.Provider

/**
 * The data side as DaggerAppComponent wires it (one preferences store, order draft, database, bus and repository on
 * the server replacement at "gartebex.api.url"); injects the messaging service as it does, and other screens by [inject].
 */
class PushTestApp : Application(), HasAndroidInjector {
    /**
     * This is lazy because the application's base context is attached only after construction, and
     * the store needs it.
     */
    val preferences by lazy { ClientPreferencesStore(this) }
    /**
     * The service and the repository share one draft, so a test that sets urgent changes what the
     * service sees.
     */
    val draft = OrderDraft()
    val storage by lazy {
        // The database is opened once, on the first read of storage, and stays open for the
        // application's life.
        val db = InfoDatabaseFactory(StorageModule(), Provider<Context> { this }).get() as InfoDatabase
        DatabaseDaoFactory(LocationModule(), Provider { db }).get() as LocalStorage
    }
    val bus = EventBus()
    val repository by lazy {
        val location = DeviceLocationSource(this)
        // The API gets the same draft, location and preferences instances as the repository.
        val api = GarteBexApiFactory(AnalyticsModule(), Provider { draft }, Provider { location }, Provider { preferences }).get()
        AppRepository(preferences, draft, storage, OrderDefaults(), GarteBexRepository(this, api as GarteBexApi), location)
    }
    /**
     * Every injection target other than the messaging service goes to this hook. By default it
     * does nothing, so those targets get no fields set.
     */
    var inject: (Any) -> Unit = {}

    /**
     * The messaging service gets this app's shared instances through its fields; any other target
     * falls through to inject.
     */
    override fun androidInjector() = AndroidInjector<Any> {
        if (it is GarteBexFirebaseMessagingService) it.apply {
            preferencesDataSourceImpl = preferences
            appStateDataSourceImpl = draft
            databaseDataSourceImpl = storage
            rxBusCommon = bus
        } else inject(it)
    }
}

/**
 * Push messages as FCM hands them to the app's messaging service (the intent its transport delivers): what PushMessageJobTest
 * can't reach from the start (a message with no order, a chat-join-request in the background, the silent-push receiver).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PushTestApp::class)
class PushJobTest {
    /**
     * The server starts when the test object is constructed, before setUp points the URL at it.
     * JUnit creates a new instance, and so a new server, for each test.
     */
    private val server = StubServer(0).apply { start() }
    private lateinit var app: PushTestApp
    private lateinit var service: GarteBexFirebaseMessagingService

    @Before
    fun setUp() {
        System.setProperty("gartebex.api.url", server.url())
        app = RuntimeEnvironment.getApplication() as PushTestApp
        // create() runs the service's onCreate before any message is handed over.
        service = Robolectric.buildService(GarteBexFirebaseMessagingService::class.java).create().get()
    }

    @After
    fun tearDown() {
        System.clearProperty("gartebex.api.url")
        server.stop()
    }

    /**
     * Builds the intent FCM's transport delivers: the RECEIVE action, the gcm message type, a
     * message id, and each data pair as a string extra. handleIntent turns it into a remote
     * message for the service.
     */
    private fun message(id: String, data: Map<String, String>) =
        Intent("com.google.android.c2dm.intent.RECEIVE").apply {
            putExtra("message_type", "gcm")
            putExtra("google.message_id", id)
            data.forEach { (key, value) -> putExtra(key, value) }
        }

    /**
     * An android.resource Uri for a raw resource id, the form under which ShadowMediaPlayer looks
     * up registered media.
     */
    private fun raw(id: Int) = Uri.parse("android.resource://${app.packageName}/$id")

    /**
     * Idles the main looper and sleeps until the condition holds or ten seconds pass. It never
     * fails by itself; the asserts after it do.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aMessageWithAnOrderIdTellsTheOrderScreensToReload() {
        // test() subscribes a TestObserver that records every OrderIdHolder the bus emits from now
        // on.
        val reloads = app.bus.observeEvents(OrderIdHolder::class.java).test()
        service.handleIntent(message("s1", mapOf("kind" to "order-arrived", "orderId" to "42")))
        // A message without an orderId posts no reload, and neither message leaves a notification
        // behind.
        service.handleIntent(message("s2", mapOf("kind" to "news")))
        assertEquals(listOf(42L), reloads.values().map { it.orderId })
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun aChatJoinRequestIsSavedAndAsksForTheCardWhileTheAppIsShown() {
        // Registers a 100 ms duration with no preparation delay for the push sound, so a
        // MediaPlayer made for it can prepare under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, raw(R.raw.push)), ShadowMediaPlayer.MediaInfo(100, 0))
        val cards = app.bus.observeEvents(UserIdName::class.java).test()
        app.draft.urgent = true // MainPresenter sets this while MainActivity is shown
        service.handleIntent(message("c1", mapOf("kind" to "chat-join-request", "orderId" to "7", "location" to "chat/7")))
        // The card event may be posted to the main looper, so the looper is idled until one
        // arrives.
        idleUntil { cards.values().isNotEmpty() }
        assertEquals(listOf(7L), app.storage.getChatNotificationIds(7).blockingGet())
        // The card event carries the order id as userId and the location as userName.
        assertEquals(listOf(7L to "chat/7"), cards.values().map { it.userId to it.userName })

        app.draft.urgent = false // in the background only the badge is kept
        // This message has no location and urgent is off: the row for order 8 is still stored, but
        // no second card is asked for.
        service.handleIntent(message("c2", mapOf("kind" to "chat-join-request", "orderId" to "8")))
        idleUntil { app.storage.getChatNotificationIds(8).blockingGet().isNotEmpty() }
        assertEquals(listOf(8L), app.storage.getChatNotificationIds(8).blockingGet())
        assertEquals(1, cards.values().size)
    }

    @Test
    fun silentPushReceiverIsRegistered() {
        // Checks that the receiver is declared in the manifest, then calls onReceive with an empty
        // JSON payload. The test passes if that throws nothing.
        val component = ComponentName(app, SilentPushReceiver::class.java)
        assertNotNull(app.packageManager.getReceiverInfo(component, 0))
        SilentPushReceiver().onReceive(app, Intent().setComponent(component).putExtra(".extra.payload", "{}"))
    }
}
