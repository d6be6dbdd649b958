/*
 * Shows one tab of address results in a RecyclerView and passes taps on to the parent
 * GeocodingFragment's presenter. newInstance packs the screen key, the tab type and the
 * search-on-map flag into the arguments bundle. onCreate reads them back and hands them to the
 * Moxy-injected TabGeocodingPresenter before it loads anything. onViewCreated installs an adapter
 * with an empty list, and showAddresses later swaps in the loaded addresses with an icon chosen by
 * tab type.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.geocodingScreen.AddressListAdapter
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import moxy.presenter.InjectPresenter

class TabGeocodingFragment : BaseFragment(), TabGeocodingView {

        @InjectPresenter
        lateinit var presenter: TabGeocodingPresenter

        override val layoutResId: Int get() = R.layout.fragment_geocoding_tab

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The true fallback only applies when there are no arguments at all; with a bundle
            // present, a missing tabType reads as 0 and a missing flag as false, because Bundle
            // getters default to those. Example: newInstance(null, 1, false) gives screenKey null,
            // tabType 1 and needSearchOnMap false.
            presenter.setArguments(
                screenKey = arguments?.getString("screenKey"),
                tabType = arguments?.getInt("tabType"),
                needSearchOnMap = arguments?.getBoolean("isNeedSearchOnMap") ?: true
            )
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val rv = view.findViewById<RecyclerView>(R.id.baseTabAddressesRecyclerView)!!.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
            }
            // Both click handlers cast parentFragment to GeocodingFragment, so this fragment must
            // be a child of one, or a tap throws.
            val adapter = AddressListAdapter(
                showSearchOnMap = presenter.isNeedSearchOnMap,
                onSearchOnMapClick = {
                    val fragment = parentFragment as GeocodingFragment
                    fragment.presenter.openSearchOnMap()
                },
                onSelectAddressClick = { address ->
                    val fragment = parentFragment as GeocodingFragment
                    fragment.presenter.selectAddress(address)
                }
            )
            // Starts empty so the list is attached before any data arrives; showAddresses replaces
            // the contents.
            adapter.setAddresses(mutableListOf())
            rv.adapter = adapter
        }

        override fun showAddresses(
            screenKey: String?,
            tabType: Int?,
            addressList: List<ClientAddress>,
        ) {
            // 0: geocoder results, 1: history, 2: saved addresses
            val labelIconResId = when (tabType) {
                // Any tab type other than 0, 1 or 2 returns early and leaves the list unchanged.
                0 -> null
                1 -> R.drawable.ic_address_history
                2 -> R.drawable.ic_favorite_primary_color
                else -> return
            }
            (view!!
                .findViewById<RecyclerView>(R.id.baseTabAddressesRecyclerView)!!
                .adapter as AddressListAdapter)
                .setAddresses(addressList, labelIconResId)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {
            @JvmStatic
            fun newInstance(screenKey: String?, tabType: Int, isNeedSearchOnMap: Boolean): TabGeocodingFragment {
                return TabGeocodingFragment().apply {
                    arguments = Bundle().apply {
                        putString("screenKey", screenKey)
                        putInt("tabType", tabType)
                        putBoolean("isNeedSearchOnMap", isNeedSearchOnMap)
                    }
                }
            }
        }
}
