/*
 * Lets Moxy write and read the presenter property of AddressDetailsEditFragment. It uses one field
 * descriptor, named "presenter", with no tag and the AddressDetailsEditPresenter class. bind casts
 * the supplied presenter to that class, so a presenter of any other type throws
 * ClassCastException.
 */
package com.gartebex.ui.main.addressDetails

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AddressDetailsEditFragment$$PresentersBinder` : PresenterBinder<AddressDetailsEditFragment>() {

    inner class AddressDetailsPresenterField : PresenterField<AddressDetailsEditFragment>("presenter", null, AddressDetailsEditPresenter::class.java) {

        override fun bind(`object`: AddressDetailsEditFragment, presenter: MvpPresenter<*>) {
            `object`.presenter = presenter as AddressDetailsEditPresenter
        }

        override fun providePresenter(`object`: AddressDetailsEditFragment): MvpPresenter<*> {
            return `object`.presenter
        }

    }

    override fun getPresenterFields(): List<PresenterField<in AddressDetailsEditFragment>> {
        val rv = ArrayList<PresenterField<in AddressDetailsEditFragment>>(1)
        rv.add(AddressDetailsPresenterField())
        return rv
    }
}
