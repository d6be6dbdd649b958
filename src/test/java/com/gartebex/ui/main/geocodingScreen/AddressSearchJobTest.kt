/*
 * Runs the departure search journey in the app: a tap on the map's change-address text opens the
 * search screen, typed text fills its list from the StubServer, a tap on a result's row returns to
 * the map, and the pick is checked both in the map's address text and in the order state held by
 * the map's presenter.
 */
package com.gartebex.ui.main.geocodingScreen

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.domain.TripStateApi
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** J6: the guest opens the departure search on the map, types a street, picks the first house found; the map and the order have it. */
class AddressSearchJobTest : AppJob() {
    /**
     * Only attached children, so just the rows laid out at the moment; the block given to waitFor
     * yields null until the wanted row is among them.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun typedStreetIsFoundAndThePickedHouseBecomesTheDeparture() {
        val map = waitScreen<DepartureMapFragment>()
        map.requireView().findViewById<View>(R.id.departureMapFragmentChangeAddressTextView).let(::tap)
        val search = waitScreen<GeocodingFragment>()
        // Setting the text starts the search, as typing would.
        search.requireView().findViewById<EditText>(R.id.geocodingAddressEditText).setText("Lenina")
        val list = search.requireView().findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        val row = waitFor("Lenina Street, 3 in the list") {
            rows(list).firstOrNull { it.findViewById<TextView>(R.id.rowGeocodingAddressFirstNameTextView)?.text?.toString() == "Lenina Street, 3" }
        }
        // The row's container takes the tap that picks the address.
        row.findViewById<ViewGroup>(R.id.rowGeocodingAddressContainerLinearLayout).let(::tap)

        val back = waitScreen<DepartureMapFragment>()
        val shown = back.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView)
        waitFor("the picked address on the map") { shown.text.toString().takeIf { it == "Lenina Street, 3" } }
        // orderUseCase is a private field of the presenter read by reflection; renaming it breaks
        // this test.
        val draft = back.presenter.javaClass.getDeclaredField("orderUseCase").apply { isAccessible = true }.get(back.presenter) as TripStateApi
        val pickup = draft.getClientAddress()!!.clientAddress
        assertEquals("Lenina Street, 3", pickup.getStreetAndHouse())
        // The position must be the found house's, within 1e-4 degrees.
        assertEquals(55.9177, pickup.position!!.latitude, 1e-4)
    }
}
