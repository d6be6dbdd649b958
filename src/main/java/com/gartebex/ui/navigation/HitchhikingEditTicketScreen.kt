/*
 * Router screen for editing a hitchhiking ticket. Each getFragment call builds a new
 * HitchhikingEditTicketFragment holding the given RideRequest.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.RideRequest
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The ticket to edit goes under "ticket". */
class HitchhikingEditTicketScreen(private val ticket: RideRequest) : SupportAppScreen() {

    override fun getFragment(): Fragment = HitchhikingEditTicketFragment().apply {
        // bundleOf stores the ticket only if RideRequest is Parcelable or Serializable; any other
        // type throws while the bundle is built.
        arguments = bundleOf("ticket" to ticket)
    }
}
