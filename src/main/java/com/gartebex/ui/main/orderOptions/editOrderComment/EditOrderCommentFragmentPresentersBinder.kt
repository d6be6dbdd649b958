/*
 * Tells Moxy which field of EditOrderCommentFragment holds its presenter. getPresenterFields
 * returns a single entry, named "presenter". bind stores the presenter Moxy supplies, and
 * providePresenter reads back the one already assigned.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditOrderCommentFragment$$PresentersBinder` : PresenterBinder<EditOrderCommentFragment>() {
    inner class CommentPresenterField :
        PresenterField<EditOrderCommentFragment>(
          "presenter",
          null,
          EditOrderCommentPresenter::class.java
        ) {
        override fun bind(
          target: EditOrderCommentFragment,
          presenter: MvpPresenter<*>
        ) {
            // Fails with ClassCastException if Moxy hands over any other presenter type.
            target.presenter = presenter as EditOrderCommentPresenter
        }

        override fun providePresenter(target: EditOrderCommentFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in EditOrderCommentFragment>> {
        return listOf(CommentPresenterField())
    }
}
