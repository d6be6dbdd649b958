package com.gartebex.ui.common.base

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * A Moxy binder for a view's single @InjectPresenter field "presenter", in the shape of the
 * tree's `$$PresentersBinder` classes: the injector has already set the field, so
 * providePresenter hands that instance to Moxy, and bind stores the one Moxy keeps.
 */
open class PresenterFieldBinder<V>(
    private val presenterClass: Class<out MvpPresenter<*>>,
    private val get: (V) -> MvpPresenter<*>,
    private val set: (V, MvpPresenter<*>) -> Unit
) : PresenterBinder<V>() {

    override fun getPresenterFields(): List<PresenterField<in V>> =
        listOf(object : PresenterField<V>("presenter", null, presenterClass) {
            override fun bind(target: V, presenter: MvpPresenter<*>) = set(target, presenter)

            override fun providePresenter(target: V): MvpPresenter<*> = get(target)
        })
}
