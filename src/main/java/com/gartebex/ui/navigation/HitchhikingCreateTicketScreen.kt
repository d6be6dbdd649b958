/*
 * Router screen for creating a hitchhiking ticket. Each getFragment call builds a new
 * HitchhikingCreateTicketFragment carrying the PlaceAddress given to the constructor.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.PlaceAddress
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The filter's places and time go under "dataForCreateTickets". */
class HitchhikingCreateTicketScreen(private val placeAddress: PlaceAddress? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = HitchhikingCreateTicketFragment().apply {
        // A null placeAddress still puts the key into the bundle, with a null value.
        arguments = bundleOf("dataForCreateTickets" to placeAddress)
    }
}
