/*
 * Gives PresenterFieldBinder the presenter class and how to read and set the fragment's presenter
 * field; setting it casts to MyAddressDetailsPresenter.
 */
package com.gartebex.ui.main.myAddresses.details

import com.gartebex.ui.common.base.PresenterFieldBinder

class `MyAddressDetailsFragment$$PresentersBinder` : PresenterFieldBinder<MyAddressDetailsFragment>(MyAddressDetailsPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as MyAddressDetailsPresenter })
