/*
 * Shows an address search screen: a text field whose edits go to the presenter as searches, a list
 * of matching addresses, and a tab pager shown for the empty state. The fragment holds no search
 * logic. It forwards input, clicks and back presses to GeocodingPresenter, and redraws when the
 * presenter calls the GeocodingView methods. Screen data passed through newInstance is handed to
 * the presenter in onCreate. After that, onViewCreated asks the presenter for the screen key, the
 * stub flag and the map-search flag, which it uses to build the title, the list adapter and the
 * pager.
 */
package com.gartebex.ui.main.geocodingScreen

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.util.addAfterTextChangedListener
import com.gartebex.util.hideIfVisible
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showToast
import com.gartebex.util.showToastRes

import kotlinx.android.synthetic.main.fragment_geocoding.*

import moxy.presenter.InjectPresenter

class GeocodingFragment : BaseFragment(), GeocodingView {

    /**
     * Written by the presenter binder through the field tagged "presenter"; onCreate and
     * onViewCreated both read it, so it must be bound before they run.
     */
    @InjectPresenter lateinit var presenter: GeocodingPresenter

    private lateinit var geocodingAdapter: AddressListAdapter
    private var toast: Toast? = null
    /**
     * True only while showAddressInput writes text on a first call, so the text listener skips the
     * search that setText would otherwise start.
     */
    private var isSearchSuppressed = false

    override val layoutResId: Int get() = R.layout.fragment_geocoding

    companion object {
        const val INITIAL_STATE = 0

        /**
         * With null data no arguments bundle is set, so onCreate never calls setScreenData for
         * this fragment.
         */
        fun newInstance(data: GeocodingScreenData?): GeocodingFragment {
            val fragment = GeocodingFragment()
            if (data != null) {
                val bundle = Bundle()
                bundle.putParcelable("geocodingScreenData", data)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The key must match the one used in newInstance; a missing entry passes null to
            // setScreenData.
            presenter.setScreenData(requireArguments().getParcelable("geocodingScreenData"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, whiteBackIcon, GeocodingClickListener(this))

        val screenKey: String? = presenter.getScreenKey()
        if (screenKey != null) {
            // Unknown keys give an empty title, while a null key skips this block and leaves the
            // title view as the layout defines it.
            val title = when (screenKey) {
                "addressDepartureFragment" -> getString(R.string.departure_address_title)
                "processingAddressDestinationFragment" -> getString(R.string.destination_address_title)
                "myAddressGeocodingFragment" -> getString(R.string.my_address_geocoding_title)
                "historyItemDetailsFragment" -> getString(R.string.destination_address_title)
                "destinationAddressesFragment" -> getString(R.string.destination_address_title)
                "addressDestinationFragment" -> getString(R.string.destination_address_title)
                else -> ""
            }
            fragmentGeocodingToolbarTitleTextView.apply {
                show()
                text = title
            }
        }

        val currentScreenKey: String? = presenter.getScreenKey()
        val stubService: Boolean = presenter.isStubService()
        val needsSearchOnMap: Boolean = presenter.needsSearchOnMap()
        // The list starts empty; the first callback opens search on the map and the second passes
        // a tapped address to selectAddress.
        geocodingAdapter = AddressListAdapter(
            needsSearchOnMap,
            { presenter.openSearchOnMap() },
            { address -> presenter.selectAddress(address) }
        ).apply { setAddresses(ArrayList<ClientAddress>()) }
        val addressRecyclerView: RecyclerView = geocodingRecyclerView
        addressRecyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(addressRecyclerView.context, LinearLayoutManager.VERTICAL, false)
            adapter = geocodingAdapter
        }

        geocodingViewPager.adapter = GeocodingPagerAdapter(
                childFragmentManager,
                context,
                currentScreenKey,
                stubService,
                needsSearchOnMap)

        geocodingTabLayout.setupWithViewPager(geocodingViewPager)
        // Each text change starts a search with the new text unless isSearchSuppressed is set at
        // that moment.
        geocodingAddressEditText.addAfterTextChangedListener { text -> if (!isSearchSuppressed) presenter.searchAddress(text) }
        fragmentGeocodingDeleteTextView.setOnClickAction { presenter.onCancel() }
        geocodingEraseImageView.setOnClickAction { geocodingAddressEditText.text.clear() }
    }

    override fun showAddresses(addressList: List<ClientAddress>) {
        geocodingAdapter.setAddresses(addressList)
    }

    /**
     * On the first call the address is written without starting a search, and the search listener
     * attached in onViewCreated handles only later edits.
     */
    override fun showAddressInput(address: String, isFirstCall: Boolean) {
        if (isFirstCall) {
            isSearchSuppressed = true
            geocodingAddressEditText.addAfterTextChangedListener {}
        }
        geocodingAddressEditText.setText(address)
        // Puts the cursor after the last character, for example at index 5 for a five-letter
        // address.
        geocodingAddressEditText.setSelection(address.length)
        geocodingAddressEditText.requestFocusDeferred()
        if (isFirstCall) {
            // Cleared only after setText has returned, so the text-change callback it triggered
            // synchronously has already been skipped.
            isSearchSuppressed = false
        }
    }

    override fun showEmptyState() {
        geocodingTabLayout.show()
        geocodingViewPager.show()
    }

    override fun showError() {
        showToastRes(R.string.error_network)
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    /**
     * True swaps the results list for the pager container; false shows the list and hides the
     * container.
     */
    override fun setSearchOnMapVisible(visibility: Boolean) {
        if (visibility) {
            geocodingRecyclerView.hideView()
            geocodingViewPagerStateConstraintLayout.show()
        } else {
            geocodingRecyclerView.show()
            geocodingViewPagerStateConstraintLayout.hideView()
        }
    }

    override fun showAddressesLoading() {
        // Hides the skip button and shows the choose button, whose click asks the presenter to
        // continue with the selected address; the click action is set again on each call.
        fragmentGeocodingSkipTextView.hideIfVisible()
        fragmentGeocodingChooseTextView.show()
        fragmentGeocodingChooseTextView.setOnClickAction { presenter.continueWithSelectedAddress() }
    }

    override fun hideAddressesLoading() {
        fragmentGeocodingDeleteTextView.show()
    }

    /**
     * Always returns true, so the back press counts as handled here and the presenter decides what
     * follows.
     */
    override fun consumeBackPress(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun closeScreen() {
        // Swaps the choose button for the skip button, whose click asks the presenter to confirm
        // the address.
        fragmentGeocodingChooseTextView.hideIfVisible()
        fragmentGeocodingSkipTextView.show()
        fragmentGeocodingSkipTextView.setOnClickAction { presenter.onConfirmAddress() }
    }

    override fun showMessage(message: String) {
        // Cancels the previous toast so a new message replaces it instead of waiting behind it.
        toast?.cancel()
        toast = showToast(message)
    }
}
