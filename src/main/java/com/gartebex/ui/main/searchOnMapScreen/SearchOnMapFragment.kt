/*
 * Map fragment driven by a Moxy-injected presenter through SearchOnMapView callbacks, most of
 * which only fade, slide or scale views. In onCreate, before the view exists, the screen data from
 * the "searchOnMapScreen" argument is handed to the presenter. onViewCreated then titles the
 * toolbar using the presenter's previous screen key and wires the locate-me and done buttons. The
 * done button calls navigateBack only when a network connection or a completed Wi-Fi association
 * is detected. Several callbacks do something other than their names suggest, so the comments
 * below describe what each one changes.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.map.BaseMapFragment
import com.gartebex.ui.customView.SimpleMapPinView
import com.gartebex.ui.navigation.SearchOnMapScreenData
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

class SearchOnMapFragment : BaseMapFragment<SearchOnMapView,SearchOnMapPresenter>(),SearchOnMapView {
    @InjectPresenter
    override lateinit var presenter : SearchOnMapPresenter

    override val layoutResId: Int = R.layout.fragment_search_on_map

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "addressDepartureFragment" gives the departure title and "myAddressGeocodingFragment"
        // gives the geocoding title. Any other key falls back to the destination title.
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.findViewById<TextView>(R.id.fragmentDestinationAddressTitleTextView)!!.text =
                when (presenter.previousScreenKey()){
                    "addressDepartureFragment" -> getString(R.string.departure_address_title)
                    "myAddressGeocodingFragment" -> getString(R.string.my_address_geocoding_title)
                    else -> getString(R.string.destination_address_title)
                }
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar)!!, whiteBackIcon, SearchOnMapClickListener(this))
        requireView().findViewById<ImageView>(R.id.locateMeImageView)!!.setOnClickAction {
            presenter.refreshCurrentLocation()
        }
        requireView().findViewById<TextView>(R.id.fragmentDestinationAddressDoneTextView)!!.setOnClickAction {
            // Proceed only when a mobile network or Wi-Fi connection is available
            val currentContext = context
            // Because && binds tighter than ||, this check means either a connected active network
            // or a Wi-Fi supplicant state of COMPLETED. If the fragment has no context, connected
            // stays false and the tap does nothing.
            var connected = false
            if (currentContext != null) {
                val activeNetworkInfo = (currentContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                val connectionInfo = (currentContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected
                        || connectionInfo.supplicantState == SupplicantState.COMPLETED) {
                    connected = true
                }
            }
            // When offline, the tap is ignored silently and no message is shown.
            if (connected) presenter.navigateBack()
        }
    }

    override fun showClientAddress() {
        // Fades the destination address text to fully opaque over 100 ms; showSearchPanel fades it
        // to transparent.
        animateDestinationAlpha(1f)
    }

    override fun showSearchPanel() {
        animateDestinationAlpha(0f)
    }

    /**
     * Fades the locate-me frame out; hideNetworkError fades it back in.
     */
    override fun enableMapGestures() {
        animateLocateMeAlpha(0f)
    }

    override fun showLoader() {
        // Returns the toolbar to its resting position; hideMarker slides it up by its own height.
        animateToolbarY(0f)
    }

    override fun setAddressText(addressName: String) {
        requireView().findViewById<TextView>(R.id.fragmentMapDestinationAddressTextView)!!.text =
                if (addressName.isNotEmpty())
                addressName
                else getString(R.string.point_to_maps)
    }

    override fun showAddressPicker() {
        // Hides the done button; showError shows it again.
        requireView().findViewById<TextView>(R.id.fragmentDestinationAddressDoneTextView)!!.hideView()
    }

    override fun showBottomSheet() {
        // Over 200 ms the small pin shrinks and fades to nothing while the large pin grows to full
        // size; hideLoader runs the reverse. Each image's clearAnimation call comes before its new
        // animation starts.
        val pinView = requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!
        pinView.findViewById<ImageView>(R.id.smallPinImageView)!!.clearAnimation()
        pinView.findViewById<ImageView>(R.id.smallPinImageView)!!.animate().alpha(0f)
                .scaleX(0f).scaleY(0f).setDuration(200).start()
        pinView.findViewById<ImageView>(R.id.largePinImageView)!!.clearAnimation()
        pinView.findViewById<ImageView>(R.id.largePinImageView)!!.animate().alpha(1f)
                .scaleX(1f).scaleY(1f).setDuration(200).start()
    }

    override fun hideLoader() {
        val pinView = requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!
        pinView.findViewById<ImageView>(R.id.smallPinImageView)!!.clearAnimation()
        pinView.findViewById<ImageView>(R.id.smallPinImageView)!!.animate().alpha(1f)
                .scaleX(1f).scaleY(1f).setDuration(200).start()
        pinView.findViewById<ImageView>(R.id.largePinImageView)!!.clearAnimation()
        pinView.findViewById<ImageView>(R.id.largePinImageView)!!.animate().alpha(0f)
                .scaleX(0f).scaleY(0f).setDuration(200).start()
    }

    override fun hideNetworkError() {
        animateLocateMeAlpha(1f)
    }

    override fun showCenterPin() {
        // Hides the info text; setSearchQuery fills it in and shows it.
        requireView().findViewById<TextView>(R.id.departureMapFragmentOverMessageInfoTextView)!!.hideView()
    }

    override fun showServiceNotSupported() {
    }

    override fun showError() {
        requireView().findViewById<TextView>(R.id.fragmentDestinationAddressDoneTextView)!!.show()
    }

    override fun setSearchQuery(message: String) {
        requireView().findViewById<TextView>(R.id.departureMapFragmentOverMessageInfoTextView)!!.text = message
        requireView().findViewById<TextView>(R.id.departureMapFragmentOverMessageInfoTextView)!!.show()
    }

    override fun hideMarker() {
        animateToolbarY(-requireView().findViewById<Toolbar>(R.id.toolbar)!!.height.toFloat())
    }

    private fun animateLocateMeAlpha(alpha: Float) {
        requireView().findViewById<FrameLayout>(R.id.viewLocateMe)!!.animate().apply {
            // Cancelling first stops any running fade, so the latest target alpha wins and two
            // animations never compete.
            cancel()
            alpha(alpha)
            duration = 100
        }.start()
    }

    private fun animateDestinationAlpha(alpha: Float) {
        requireView().findViewById<TextView>(R.id.fragmentMapDestinationAddressTextView)!!.animate().apply {
            cancel()
            alpha(alpha)
            duration = 100
        }.start()
    }

    /**
     * Despite its name, the argument is a vertical offset in pixels passed to translationY.
     */
    private fun animateToolbarY(alpha: Float) {
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.animate().apply {
            cancel()
            translationY(alpha)
            duration = 200
        }.start()
    }

    /**
     * Centres the pin horizontally on leftMargin and lifts it so its bottom edge sits at
     * topMargin. For example, leftMargin 540 with width 60 gives margin 510, and topMargin 800
     * with height 100 gives translationY 700. Before the pin is measured, its width and height are
     * 0, so no offset is subtracted.
     */
    override fun updateMapZoom(leftMargin: Int, topMargin: Int) {
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin =
                leftMargin - requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.width / 2
        requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.layoutParams = params
        requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.animate()
                .translationY((topMargin - requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.height).toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no arguments, the presenter receives null.
        presenter.setScreenData(this.arguments?.getParcelable<SearchOnMapScreenData>("searchOnMapScreen"))
    }


    companion object
}
