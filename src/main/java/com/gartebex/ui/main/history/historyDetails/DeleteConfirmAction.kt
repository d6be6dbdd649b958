/*
 * Dialog callback that, when invoked, asks the fragment's presenter to delete the current order.
 */
package com.gartebex.ui.main.history.historyDetails

import androidx.appcompat.app.AlertDialog

internal class DeleteConfirmAction(private val fragment: HistoryDetailsFragment) :
    Function1<AlertDialog, Unit> {
    override fun invoke(dialog: AlertDialog) {
        fragment.presenter.deleteOrder()
    }
}
