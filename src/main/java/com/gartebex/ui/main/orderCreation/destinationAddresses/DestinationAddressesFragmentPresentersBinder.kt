/*
 * Lets Moxy inject DestinationAddressesFragment's presenter. getPresenterFields returns a single
 * field entry whose bind casts the given presenter to DestinationAddressesPresenter and stores it
 * in the fragment's presenter field, while providePresenter hands back that field.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DestinationAddressesFragment$$PresentersBinder` : PresenterBinder<DestinationAddressesFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<in DestinationAddressesFragment>> {
		return mutableListOf(PresenterFieldBinder())
	}

	inner class PresenterFieldBinder :
		PresenterField<DestinationAddressesFragment>("presenter", null, DestinationAddressesPresenter::class.java) {
		override fun bind(
			view: DestinationAddressesFragment,
			presenter: MvpPresenter<*>,
		) {
			view.presenter = presenter as DestinationAddressesPresenter
		}

		override fun providePresenter(view: DestinationAddressesFragment): MvpPresenter<*> =
			view.presenter
	}
}
