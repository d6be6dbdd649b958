package com.gartebex

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import androidx.fragment.app.Fragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.enable
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubserver.StubServer

/** The device the jobs run on has Google Play Services; Robolectric's has none. */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minVersion: Int): Int = ConnectionResult.SUCCESS
}

/** A job from the program's start: the server's replacement, then App and MainActivity as a launch starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServices::class])
abstract class AppJob {
    lateinit var server: StubServer
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>

    /** The launch intent; null: the launcher's. */
    open val launch: Intent? = null

    @Before
    fun startProgram() {
        enable() // a new process starts with taps on; the throttle's state would outlive a test in Robolectric's class loader
        server = StubServer(0).apply { start() }
        System.setProperty("gartebex.api.url", server.url())
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        activity = controller.get()
    }

    @After
    fun stopServer() = server.stop()

    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** A copy of the replacement's map [what] (its orders, estimates), taken under the lock its request handlers hold. */
    fun held(what: String): Map<*, *> = synchronized(server) { LinkedHashMap(server.javaClass.getDeclaredField(what).apply { isAccessible = true }.get(server) as Map<*, *>) }

    /** A field of a held value (or of an app object), also read under that lock. */
    fun Any.field(name: String): Any? = synchronized(server) { javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) }

    /** Runs the main looper (the app's network answers arrive on it) until [get] gives a value. */
    fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000 // a busy machine answers slowly
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no $what; screen: ${screen()?.javaClass?.simpleName}")
    }

    /** A tap as a user makes it: the app ignores taps less than 200 ms apart, and all taps while a request runs. */
    fun tap(view: View) {
        val taps = Class.forName("com.gartebex.countdown.ClickThrottleKt").getDeclaredField("enabled").apply { isAccessible = true }
        Thread.sleep(250)
        waitFor("taps on") { (taps.get(null) as Boolean).takeIf { it } }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of [v] and of the views inside it, in order. */
    fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** The side menu, once the activity holds it. */
    fun menu(): SlidingMenuFragment = waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }

    inline fun <reified T : Fragment> waitScreen(): T = waitFor(T::class.java.simpleName) { screen() as? T }

    /** J2-J3 as a guest goes through them from the pickup map: agreement, phone, the code the server sent. */
    fun logIn(phone: String = "+7 900 123-45-67") {
        waitScreen<DepartureMapFragment>().presenter.openAgreement()
        waitScreen<AgreementFragment>().presenter.onAcceptClicked()
        waitScreen<LoginFragment>().presenter.requestSmsCode(phone)
        val confirm = waitScreen<ConfirmRegistrationFragment>()
        confirm.presenter.confirmCode(waitFor("code sent") { server.issuedCode(phone.filter { it == '+' || it.isDigit() }) })
        waitScreen<DepartureMapFragment>()
    }

    /** A call to the server's replacement as the logged-in client. */
    fun serverCall(method: String, path: String, body: String? = null): String {
        val prefs = (activity.application as App).preferences
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Client-Id", prefs.getRegistrationId().toString())
        c.setRequestProperty("X-Secret-Key", prefs.getSecretKey())
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** The client's order on the server, booked for [time] (ISO, with its offset; null: now), moved on by the stand-in driver [advances] times (1: assigned, 4: completed). */
    fun serverOrder(advances: Int, time: String? = null): Long {
        val token = Regex("\"estimationToken\":\"([^\"]+)\"").find(serverCall("POST", "estimations",
            """{"route":[{"latitude":55.9156,"longitude":36.8601},{"latitude":55.9141,"longitude":36.8622}],"tariffs":[{"tariffId":1}]}"""))!!.groupValues[1]
        fun stop(name: String, lat: Double, lon: Double) = """{"address":{"name":"$name","position":{"latitude":$lat,"longitude":$lon}}}"""
        val id = Regex("\"id\":(\\d+)").find(serverCall("POST", "orders", """{"estimationToken":"$token","tariff":1,"route":[${
            stop("Sovetskaya Street 1", 55.9156, 36.8601)},${stop("Sovetskaya Street 14", 55.9141, 36.8622)}]${
            time?.let { ",\"time\":{\"type\":\"absolute\",\"value\":\"$it\"}" } ?: ""}}"""))!!.groupValues[1].toLong()
        repeat(advances) { serverCall("POST", "sim/orders/$id/advance") }
        return id
    }
}
