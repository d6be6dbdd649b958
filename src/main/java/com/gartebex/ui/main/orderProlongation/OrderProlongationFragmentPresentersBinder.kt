/*
 * Binds OrderProlongationFragment's presenter for Moxy in the same way: one field tagged
 * "presenter", with no id, typed OrderProlongationPresenter. bind writes the fragment's field and
 * providePresenter returns its current value.
 */
package com.gartebex.ui.main.orderProlongation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrderProlongationFragment$$PresentersBinder`: PresenterBinder<OrderProlongationFragment>() {
    class OrderProlongationFragmentPresentersBinderPresenterField: PresenterField<OrderProlongationFragment> (
        "presenter",
        null,
        OrderProlongationPresenter::class.java
    ) {
        override fun bind(target: OrderProlongationFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as OrderProlongationPresenter
        }

        override fun providePresenter(target: OrderProlongationFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in OrderProlongationFragment>> {
        // Sized for exactly one entry, matching the fragment's single @InjectPresenter property.
        val presenters = ArrayList<PresenterField<in OrderProlongationFragment>>(1)
        presenters.add(OrderProlongationFragmentPresentersBinderPresenterField())
        return presenters
    }
}
