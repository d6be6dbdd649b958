/*
 * Shows each "no service" overlay inside a bare host fragment and checks its message and, for the
 * no-service-zone overlay, that locate-me hands the last known location to the host's map
 * listener. MapHost plays the map screen: it gives the overlay a container with the chatFragment
 * id and records what the overlay passes to onLocationChanged. The test application's inject hook
 * gives each injected fragment an empty Android injector and a presenter built over the app's
 * repository, which talks to a StubServer whose address goes in through a system property.
 */
package com.gartebex.ui.main.failScreen

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.repository.impl.AddressSource
import com.gartebex.services.PushTestApp
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.common.map.listeners.MapEventListener
import com.gartebex.ui.common.map.listeners.MapListenerProvider
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment
import com.gartebex.ui.common.serviceNotSupported.NoServiceFragment
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedFragment
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedPresenter
import dagger.android.DispatchingAndroidInjector_Factory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.lang.reflect.Proxy

/** A map screen in the role of BaseMapFragment: it hosts the overlay and takes the locations it forwards. */
class MapHost : Fragment(), MapListenerProvider {
    /**
     * Each location the overlay forwards, in order; the test expects exactly one.
     */
    val located = mutableListOf<Location>()
    /**
     * The container's id is the one show adds the overlay into.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
        FrameLayout(inflater.context).apply { id = R.id.chatFragment }
    /**
     * A dynamic proxy implementing MapEventListener; a new one is made on each call, but all of
     * them record into the same list.
     */
    override fun getMapEventListener() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MapEventListener::class.java)) { _, m, args ->
        if (m.name == "onLocationChanged") located += args[0] as Location
        // Every call returns null, which suits only listener methods without a primitive return
        // type.
        null
    } as MapEventListener
}

/** The "no service here" overlays over a map screen, their text and the locate-me button (J26), injected as DaggerAppComponent does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PushTestApp::class)
class NoServiceOverlayTest {
    /**
     * Started while the test instance is built, before the app field below reads its url.
     */
    private val server = StubServer(0).apply { start() }
    private val app = (RuntimeEnvironment.getApplication() as PushTestApp).apply {
        System.setProperty("gartebex.api.url", server.url())
        // The casts require each injected object to be both a BaseFragment and an overlay
        // fragment.
        inject = {
            (it as BaseFragment).dispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(emptyMap(), emptyMap())
            (it as BaseServiceNotSupportedOverlayFragment).presenter = ServiceNotSupportedPresenter(AddressSource(repository))
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("gartebex.api.url")
        server.stop()
    }

    private fun show(overlay: BaseServiceNotSupportedOverlayFragment): MapHost {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.main_container })
        val host = MapHost()
        activity.supportFragmentManager.beginTransaction().add(R.id.main_container, host).commitNow()
        // Added through the host's child manager, so the overlay's parent fragment is MapHost, the
        // MapListenerProvider; the host's commitNow above has already created the container view.
        host.childFragmentManager.beginTransaction().add(R.id.chatFragment, overlay).commitNow()
        // Runs work posted while the fragments started.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun noServiceZoneOverlayTellsSoAndItsLocateMeButtonMovesTheMapToTheLastKnownLocation() {
        val overlay = NoServiceFragment()
        val host = show(overlay)
        val view = overlay.requireView()
        assertEquals(app.getString(R.string.no_service_zone), view.findViewById<TextView>(R.id.messageWarningTextView)!!.text.toString())
        view.findViewById<android.view.View>(R.id.locateMeImageView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected point comes from a fresh AddressSource over the same repository, so the
        // test follows whatever last known location the repository holds.
        val expected = AddressSource(app.repository).getLastKnownLocation()
        // Compares coordinate pairs rather than Location objects, and the one-element list
        // requires exactly one forwarded location.
        assertEquals(listOf(expected.latitude to expected.longitude), host.located.map { it.latitude to it.longitude })
    }

    @Test
    fun serviceNotSupportedOverlayTellsSo() {
        val overlay = ServiceNotSupportedFragment()
        show(overlay)
        // The other overlay uses the same TextView id but shows service_not_supported.
        assertEquals(app.getString(R.string.service_not_supported),
            overlay.requireView().findViewById<TextView>(R.id.messageWarningTextView)!!.text.toString())
    }
}
