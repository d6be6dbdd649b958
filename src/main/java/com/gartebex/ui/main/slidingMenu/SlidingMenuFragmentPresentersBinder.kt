/*
 * Links Moxy's presenter handling to SlidingMenuFragment's presenter field through one
 * PresenterField entry typed SlidingMenuPresenter: bind stores the supplied presenter in the
 * field, and providePresenter returns whatever the field holds.
 */
package com.gartebex.ui.main.slidingMenu

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SlidingMenuFragment$$PresentersBinder` : PresenterBinder<SlidingMenuFragment>() {
    override fun getPresenterFields() = listOf(
	PresenterFieldBinding()
    )
    inner class PresenterFieldBinding : PresenterField<SlidingMenuFragment> (
	"presenter", null, SlidingMenuPresenter::class.java
    ) {
	override fun bind(target: SlidingMenuFragment, presenter: MvpPresenter<*>) {
	    // Throws ClassCastException if Moxy supplies a presenter of another type.
	    target.presenter = presenter as SlidingMenuPresenter
	}

	override fun providePresenter(target: SlidingMenuFragment): MvpPresenter<*> {
	    return target.presenter
	}
    }
}
