/*
 * Stores the entered comment through the presenter, where an empty string clears it, then
 * dismisses the fragment's tags dialog.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

internal class EditCommentListener(private val fragment: HitchhikingEditTicketFragment) : Function1<String, Unit> {

    override fun invoke(text: String) {
        fragment.presenter.setComment(text)
        fragment.getTagsDialogFragment().dismiss()
    }
}
