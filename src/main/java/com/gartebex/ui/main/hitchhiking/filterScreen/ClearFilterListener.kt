/*
 * Callback that sets new day text as a presenter filter, then dismisses the fragment's message
 * dialog.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

class ClearFilterListener(val fragment: HitchhikingFilterFragment) :

    (String?) -> Unit {
    override fun invoke(newDayText: String?) {
        fragment.presenter.setDayTextFilter(newDayText)
        fragment.messageDialog.dismiss()
    }
}
