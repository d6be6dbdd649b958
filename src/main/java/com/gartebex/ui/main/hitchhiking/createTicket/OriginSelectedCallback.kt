/*
 * Handles a picked origin address: the presenter records it first and the picker dialog is
 * dismissed after, so the choice is stored before the dialog closes.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import com.gartebex.model.NamedValue
import com.gartebex.ui.main.hitchhike.AddressPickerDialog

internal class OriginSelectedCallback(
        private val fragment: HitchhikingCreateTicketFragment,
        private val dialog: AddressPickerDialog)
    : Function1<NamedValue, Unit> {
    override fun invoke(hitchhikeAddress: NamedValue) {
        fragment.presenter.setOrigin(hitchhikeAddress)
        dialog.dismiss()
    }
}
