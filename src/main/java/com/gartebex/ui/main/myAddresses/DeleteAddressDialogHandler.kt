/*
 * Dialog callback that ignores the dialog and calls refreshSelectedAddress on the fragment's
 * presenter.
 */
package com.gartebex.ui.main.myAddresses

import androidx.appcompat.app.AlertDialog

class DeleteAddressDialogHandler(
   private val fragment: MyAddressFragment
): (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        fragment.presenter.refreshSelectedAddress()
    }

}
