/*
 * Lets Moxy read and set DepartureMapFragment's presenter field, casting the stored instance to
 * DepartureMapPresenter.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import com.gartebex.ui.common.base.PresenterFieldBinder

class `DepartureMapFragment$$PresentersBinder` : PresenterFieldBinder<DepartureMapFragment>(DepartureMapPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as DepartureMapPresenter })
