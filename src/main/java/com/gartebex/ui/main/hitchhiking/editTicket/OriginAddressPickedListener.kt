/*
 * Hands a picked address to the presenter's setOriginAddress, then dismisses the picker dialog
 * given at construction, so each instance serves only that dialog.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import com.gartebex.model.NamedValue
import com.gartebex.ui.main.hitchhike.AddressPickerDialog

internal class OriginAddressPickedListener(private val fragment: HitchhikingEditTicketFragment,
    private val dialog: AddressPickerDialog) : Function1<NamedValue, Unit> {

    override fun invoke(address: NamedValue) {
        fragment.presenter.setOriginAddress(address)
        dialog.dismiss()
    }
}
