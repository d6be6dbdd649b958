/*
 * Map screen fragment that pairs BaseMapFragment with MapImplementationPresenter and supplies the
 * fragment_map_implementation layout. Beyond that layout id and the Moxy-injected presenter, it
 * adds no behaviour of its own.
 */
package com.gartebex.ui.common.map.mapImplementation

import androidx.annotation.LayoutRes
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.map.BaseMapFragment
import moxy.presenter.InjectPresenter

class MapImplementationFragment :
    BaseMapFragment<MapImplementationView, MapImplementationPresenter>(), MapImplementationView {

    @InjectPresenter
    override lateinit var presenter: MapImplementationPresenter

    @LayoutRes
    private val layoutId: Int = R.layout.fragment_map_implementation

    override val layoutResId: Int get() {
        return layoutId
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
