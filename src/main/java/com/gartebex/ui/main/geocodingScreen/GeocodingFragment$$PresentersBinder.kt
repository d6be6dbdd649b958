/*
 * Supplies the presenter-binding list that the Moxy PresenterBinder base reads for
 * GeocodingFragment. It holds one field entry, tagged "presenter" with no presenter id, which
 * reads the fragment's presenter when one is asked for and writes the bound GeocodingPresenter
 * back into it.
 */
package com.gartebex.ui.main.geocodingScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `GeocodingFragment$$PresentersBinder` : PresenterBinder<GeocodingFragment>() {

    override fun getPresenterFields(): List<PresenterField<in GeocodingFragment>> {
        val mPresenterFieldList = ArrayList<PresenterField<in GeocodingFragment>>(1)
        var presenterField: PresenterField<GeocodingFragment>
        presenterField = GeocodingPresenterField()
        mPresenterFieldList.add(presenterField)
        return mPresenterFieldList
    }

    inner class GeocodingPresenterField : PresenterField<GeocodingFragment>("presenter", null, GeocodingPresenter::class.java) {
        override fun bind(geocodingFragment: GeocodingFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the bound presenter is not a GeocodingPresenter.
            geocodingFragment.presenter = presenter as GeocodingPresenter
        }

        override fun providePresenter(geocodingFragment: GeocodingFragment): MvpPresenter<*> {
            return geocodingFragment.presenter
        }
    }
}
