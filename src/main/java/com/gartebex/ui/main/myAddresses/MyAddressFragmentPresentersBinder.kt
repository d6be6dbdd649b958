/*
 * Lets Moxy fill the fragment's @InjectPresenter field. Its one field binding casts the presenter
 * it receives into MyAddressFragment.presenter and hands back the current value on request.
 */
package com.gartebex.ui.main.myAddresses

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MyAddressFragment$$PresentersBinder` : PresenterBinder<MyAddressFragment>() {
 
    inner class PresenterFieldBinding : PresenterField<MyAddressFragment>("presenter", null, MyAddressPresenter::class.java) {
 
        override fun bind(delegated: MyAddressFragment, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as MyAddressPresenter
        }
 
        override fun providePresenter(delegated: MyAddressFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }
 
    /**
     * Sized for the single presenter field the fragment declares.
     */
    override fun getPresenterFields(): List<PresenterField<in MyAddressFragment>> {
        val list = ArrayList<PresenterField<in MyAddressFragment>>(1)
        list.add(PresenterFieldBinding())
        return list
    }
}
