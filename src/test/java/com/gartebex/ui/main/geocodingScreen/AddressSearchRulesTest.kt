/*
 * Checks the search screen's two-character minimum by changing the typed text and watching the
 * result list; shown() reads the visible rows' first lines as a set, so their order does not
 * matter.
 */
package com.gartebex.ui.main.geocodingScreen

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import org.junit.Test

/** J6's two-character minimum from the start: one letter empties the list without asking the server; two letters search. */
class AddressSearchRulesTest : AppJob() {
    @Test
    fun oneLetterFindsNothingTwoLettersSearch() {
        waitScreen<DepartureMapFragment>().requireView().findViewById<View>(R.id.departureMapFragmentChangeAddressTextView).let(::tap)
        val search = waitScreen<GeocodingFragment>().requireView()
        val input = search.findViewById<EditText>(R.id.geocodingAddressEditText)
        val list = search.findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        fun shown() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.rowGeocodingAddressFirstNameTextView)?.text?.toString() }.toSet()

        // Fills the list first, so the one-letter step shows it being emptied and not a list that
        // was never filled.
        input.setText("Lenina")
        waitFor("Lenina Street's houses") { shown().takeIf { it == setOf("Lenina Street, 3", "Lenina Street, 21") } }
        input.setText("L") // the server would find "l" in many streets
        waitFor("the emptied list") { shown().takeIf { it.isEmpty() } }
        input.setText("Le")
        // Two letters match "le" anywhere in a name, as the third entry shows, where it is not at
        // the start.
        waitFor("the streets with \"le\"") { shown().takeIf { it == setOf("Lenina Street, 3", "Lenina Street, 21", "Yubileynaya Street, 4", "Leningradsky Avenue, 37") } }
    }
}
