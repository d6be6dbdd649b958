package com.gartebex.ui.common.serviceNotSupported

import com.gartebex.ui.common.base.PresenterFieldBinder

/** Serves NoServiceFragment and ServiceNotSupportedFragment: Moxy looks up the superclass's binder. */
class `BaseServiceNotSupportedOverlayFragment$$PresentersBinder` : PresenterFieldBinder<BaseServiceNotSupportedOverlayFragment>(ServiceNotSupportedPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as ServiceNotSupportedPresenter })
