/*
 * Lets Moxy read and set MapImplementationFragment's presenter field, casting the stored instance
 * to MapImplementationPresenter.
 */
package com.gartebex.ui.common.map.mapImplementation

import com.gartebex.ui.common.base.PresenterFieldBinder

class `MapImplementationFragment$$PresentersBinder` : PresenterFieldBinder<MapImplementationFragment>(MapImplementationPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as MapImplementationPresenter })
