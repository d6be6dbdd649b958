/*
 * Lets Moxy read and set FailScreenFragment's presenter field, casting the stored instance to
 * FailScreenPresenter.
 */
package com.gartebex.ui.main.failScreen

import com.gartebex.ui.common.base.PresenterFieldBinder

class `FailScreenFragment$$PresentersBinder` : PresenterFieldBinder<FailScreenFragment>(FailScreenPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as FailScreenPresenter })
