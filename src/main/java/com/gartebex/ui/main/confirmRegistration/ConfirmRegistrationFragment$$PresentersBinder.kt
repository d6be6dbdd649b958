/*
 * Lets Moxy read and set ConfirmRegistrationFragment's presenter field, casting the stored
 * instance to ConfirmRegistrationPresenter.
 */
package com.gartebex.ui.main.confirmRegistration

import com.gartebex.ui.common.base.PresenterFieldBinder

class `ConfirmRegistrationFragment$$PresentersBinder` : PresenterFieldBinder<ConfirmRegistrationFragment>(
    ConfirmRegistrationPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as ConfirmRegistrationPresenter })
