/*
 * Drives the guest's choice of a destination on the map from start to finish. It centres the
 * departure map on a pickup and waits for an address with a digit in it, then opens the address
 * search. There it lays out the window and checks that the search-on-map row puts its text right
 * of its icon and inside the row. It then centres the destination map on a second point and
 * confirms the address shown there. Last, it reads the trip draft out of the presenter and checks
 * the destination's street, house and coordinates, and that a held estimate has a positive
 * distance.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.domain.TripStateApi
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J6: from the destination search the guest picks a point on the map; the address and the point under the pin become the destination, priced by distance. */
class SearchOnMapJobTest : AppJob() {
    @Test
    fun addressUnderThePinBecomesTheDestination() {
        val departure = waitScreen<DepartureMapFragment>().requireView()
        departure.findViewById<MapView>(R.id.osmMapView).controller.setCenter(GeoPoint(55.9156, 36.8601)) // the pickup
        // Advances the main looper's clock by 400 ms, so work posted with a delay after the map
        // moves can run before the address is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // An address counts as found only once its text holds a digit, such as a house number.
        waitFor("the pickup's address") { departure.findViewById<TextView>(R.id.departureMapFragmentAddressTextView).text.takeIf { it.any(Char::isDigit) } }
        departure.findViewById<View>(R.id.departureMapFragmentChooseAddressRelativeLayout).let(::tap)
        val list = waitScreen<GeocodingFragment>().requireView().findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        val row = waitFor("the search-on-map row") { list.findViewById<View>(R.id.searchOnMapRowConstraintLayout) }
        // Measuring and laying out the whole window at 1080×1920 gives the row's children real
        // left and right edges, which the next assertion compares.
        row.rootView.apply { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY)); layout(0, 0, 1080, 1920) } // a phone's window
        val (icon, words) = row.findViewById<View>(R.id.searchOnMapRowImageView) to row.findViewById<TextView>(R.id.searchOnMapRowTextView)
        // The text must start at or after the icon's right edge, be at least one pixel wide and
        // end within the row. For example, an icon ending at 96 and text spanning 96..600 in a
        // 1080-wide row passes.
        assertTrue("\"${words.text}\" at ${words.left}..${words.right}, icon ends at ${icon.right}", words.left >= icon.right && words.right in (words.left + 1)..row.width)
        tap(row)
        val onMap = waitScreen<SearchOnMapFragment>()
        val map = waitFor("the map") { onMap.view?.findViewById<MapView>(R.id.osmMapView)?.takeIf { it.height > 0 } }
        map.controller.setCenter(GeoPoint(55.9203, 36.8539))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val shown = onMap.requireView().findViewById<TextView>(R.id.fragmentMapDestinationAddressTextView)
        waitFor("the address under the pin") { shown.text.toString().takeIf { it.contains("Lenina Street") } }
        tap(onMap.requireView().findViewById(R.id.fragmentDestinationAddressDoneTextView))

        // orderUseCase is read by reflection from the presenter, so renaming that field makes this
        // line throw NoSuchFieldException.
        val draft = onMap.presenter.javaClass.getDeclaredField("orderUseCase").apply { isAccessible = true }.get(onMap.presenter) as TripStateApi
        val destination = waitFor("the destination in the order") { draft.getTripAddresses().lastOrNull() }
        assertEquals("Lenina Street, 21", destination.getStreetAndHouse())
        // The position must match the second map centre to within 1e-4 degrees on each axis.
        destination.position!!.run { assertEquals(55.9203, latitude, 1e-4); assertEquals(36.8539, longitude, 1e-4) } // where the map stopped
        // The e!! and the cast assume that each held estimate is non-null and that its km field is
        // a Double. Any estimate with more than zero km ends the wait.
        waitFor("a price by the distance to it") { held("estimates").values.firstOrNull { e -> e!!.field("km") as Double > 0 } }
    }
}
