/*
 * Moxy binder for RatingFragment's single @InjectPresenter field.
 */
package com.gartebex.ui.main.rating

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

internal class `RatingFragment$$PresentersBinder` : PresenterBinder<RatingFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RatingFragment>> = mutableListOf(RatingPresenterField())

    /**
     * Uses the tag "presenter" and a null presenter id. bind casts the presenter into
     * target.presenter, and providePresenter returns whatever that field holds at the time.
     */
    class RatingPresenterField : PresenterField<RatingFragment>("presenter", null, RatingPresenter::class.java) {
        override fun bind(target: RatingFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RatingPresenter
        }

        override fun providePresenter(target: RatingFragment): MvpPresenter<*> = target.presenter
    }
}
