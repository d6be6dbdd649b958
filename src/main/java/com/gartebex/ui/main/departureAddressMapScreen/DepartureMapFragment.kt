/*
 * Binds a departure-address map screen to DepartureMapPresenter: click handlers set in
 * onViewCreated forward taps to the presenter, and the presenter drives the screen back through
 * the DepartureMapView callbacks. Driver cars are kept in driverMarkers, keyed by driver id
 * string, so showOrders can compare a new driver list with what is on the map and redraw only the
 * cars that changed. One AnimatorSet holds the looping arrow animations on the registration
 * banner, and it is rebuilt before every start. Several callbacks cast activity to MainActivity to
 * toggle its sliding menu or ask for location permissions, so the fragment assumes that host
 * activity.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.Driver
import com.gartebex.model.MapMarker
import com.gartebex.model.MyAddress
import com.gartebex.ui.common.map.BaseMapFragment
import com.gartebex.ui.customView.PinState
import com.gartebex.ui.main.MainActivity
import com.gartebex.util.addCompletionListener
import com.gartebex.util.addStartOrRepeatListener
import com.gartebex.util.hideView
import com.gartebex.util.isVisible
import com.gartebex.util.pxToDp
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_map_over_departure.*
import moxy.presenter.InjectPresenter

class DepartureMapFragment : BaseMapFragment<DepartureMapView, DepartureMapPresenter>(), DepartureMapView {

    /**
     * Found in onViewCreated; it is nullable, so the safe calls on it do nothing before the view
     * exists.
     */
    private var toolbar2: Toolbar? = null

    override val layoutResId get() = R.layout.fragment_map_over_departure

    @InjectPresenter
    override lateinit var presenter: DepartureMapPresenter

    /**
     * Holds the marker currently on the map for each driver id. Removing an entry here does not
     * clear the map, so removeDriverMarker must be called alongside it.
     */
    private val driverMarkers = mutableMapOf<String, MapMarker>()

    /**
     * This is a var because cancelArrowAnimations swaps in a fresh set. animateArrow adds to
     * whichever set is current, so the order is cancel, then add the animators, then start.
     */
    private var arrowAnimations = AnimatorSet()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar2 = view.findViewById(R.id.toolbar)
        departureMapFragmentChangeAddressTextView.setOnClickAction {
            presenter.openDepartureSearch(departureMapFragmentAddressTextView.text.toString())
        }

        viewLocateMe.setOnClickAction {
            presenter.showCurrentLocation()
        }
        departureMapFragmentAcceptImageView.setOnClickAction {
            presenter.openDestination()
        }
        departureMapFragmentChooseAddressRelativeLayout.setOnClickAction {
            presenter.openDestinationSearch()
        }
        // The pin starts hidden until the presenter sends a state through showState.
        stateablePin.setPinState(PinState.Hidden)
    }

    override fun setDepartureText(addressName: String) {
        // An empty name shows the point_to_maps prompt instead of a blank field.
        departureMapFragmentAddressTextView.text = if (addressName.isEmpty()) getString(R.string.point_to_maps) else addressName
    }

    override fun showPermissionDenied() {
        (activity as MainActivity).requestLocationPermissions(true)
    }
    /**
     * Cancelling first stops a running slide so repeated calls do not fight. A target of 0 shows
     * the footer, and its own height (see hideAddressError) slides it down by its full height.
     */
    private fun animateFooterTranslation(toTranslation: Float) {
        departureMapFragmentFooterConstraintLayout.animate().apply {
            cancel()
            translationY(toTranslation)
            duration = 200
            start()
        }
    }
    private fun animateAddressAlpha(toAlpha: Float) {
        departureMapFragmentAddressLinearLayout.animate().apply {
            cancel()
            alpha(toAlpha)
            duration = 100
            start()
        }
    }
    private fun animateLocateMeAlpha(toAlpha: Float) {
        // The safe-call chain makes this a no-op when the image view cannot be found.
        viewLocateMe?.findViewById<View?>(R.id.locateMeImageView)?.animate()?.apply {
            cancel()
            alpha(toAlpha)
            duration = 100
            start()
        }
    }
    override fun hideCurrentAddress() {
        animateAddressAlpha(0f)
    }

    override fun hideOrders() {
        toolbar2?.hideView()
    }

    override fun showDefaultState() {
        animateLocateMeAlpha(0f)
    }

    override fun showMapPins() {
        startArrowAnimations()
    }

    override fun showMyLocation() {
        driverMarkers.forEach {
            showDriverMarker(it.value)
        }
    }

    override fun showDrivers() {
        animateLocateMeAlpha(1f)
    }

    /**
     * Listeners are removed before the set is replaced, so the old completion listeners are
     * dropped rather than carried into the new set.
     */
    private fun cancelArrowAnimations() {
        arrowAnimations.cancel()
        arrowAnimations.removeAllListeners()
        arrowAnimations = AnimatorSet()
    }

    /**
     * The end point is the arrow's current offset plus the screen width plus its own width. For
     * example, 0 + 1080 + 60 = 1140, which carries it fully past the right edge. When the set
     * completes, the arrow is hidden and put back at its starting offset.
     */
    private fun animateArrow(view: ImageView, delay: Long) {
        val arrowTranslation = view.translationX
        val arrowTranslationEnd = arrowTranslation + resources.displayMetrics.widthPixels + view.width

        arrowAnimations.addCompletionListener {
            view.hideView()
            view.translationX = arrowTranslation
        }

        // Each pass lasts 2100 ms and restarts forever, so the set only stops through
        // cancelArrowAnimations.
        val translationAnimation = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, arrowTranslationEnd).apply {
            view.show()
            duration = 2100
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART

            // Fade the arrow in and out on every pass across the toolbar
            addStartOrRepeatListener {
                // The timings are relative to each pass. With a delay of 125, the fade-in runs
                // from 125 to 875 ms and the fade-out from 875 ms for 1125 ms, ending at 2000 ms.
                // With a delay of 250, the fade-out runs from 1000 to 2000 ms. Every arrow is
                // therefore transparent before the 2100 ms pass restarts.
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f).also {
                    it.startDelay = delay
                    it.duration = 750
                    it.start()
                }

                ObjectAnimator.ofFloat(view, View.ALPHA, 0f).also {
                    it.startDelay = 750 + delay
                    it.duration = 1250 - delay
                    it.start()
                }
            }
        }
        arrowAnimations.play(translationAnimation)
    }

    /**
     * The delays of 0, 125 and 250 ms stagger the three arrows so they pulse in sequence.
     * Cancelling first stops repeated calls from stacking animators onto a running set.
     */
    private fun startArrowAnimations() {
        cancelArrowAnimations()
        val view = toolbarRequestRegistrationFistArrowImageView
        animateArrow(view, 0)
        animateArrow(toolbarRequestRegistrationSecondArrowImageView, 125)
        animateArrow(toolbarRequestRegistrationThirdArrowImageView, 250)
        arrowAnimations.start()
    }

    override fun showPickupMode() {
        cancelArrowAnimations()
    }

    override fun hideRouteLine() {
        driverMarkers.forEach {
            hideDriverMarker(it.value)
        }
    }

    override fun showMarker() {
        departureMapFragmentOverMessageInfoTextView.hideView()
    }

    override fun showOrders(driverList: List<Driver>) {
        // The keys are copied to a list so entries can be removed while looping. A driver missing
        // from the new list loses both its entry and its map marker.
        driverMarkers.keys.toList().forEach { key ->
            if (driverList.find { key == it.id.toString() } == null) {
                driverMarkers.remove(key)?.let { removeDriverMarker(it) }
            }
        }
        driverList.forEach {
            // A driver with no marker yields null, which never equals a location, so new drivers
            // are always added. A driver whose position is unchanged is skipped.
            if (driverMarkers[it.id.toString()]?.position != it.location) {
                val coordinatedToRemove = driverMarkers[it.id.toString()]
                coordinatedToRemove?.let { removeDriverMarker(it) } //Clear old coordinate

                // The icon is decoded again for every changed driver and turned by the driver's
                // rotate value. For example, a value of 90 gives a copy rotated 90 degrees, using
                // filtered sampling.
                val carIcon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.car_icon)

                val rotationDegree = it.rotate.toFloat()
                val matrix = Matrix()
                matrix.postRotate(rotationDegree)
                val rotatedCarIcon = Bitmap.createBitmap(carIcon, 0, 0, carIcon.width, carIcon.height, matrix, true)

                val marker = MapMarker(rotatedCarIcon, 0.5f, 0.5f, it.id.toString(), it.location)

                addDriverMarker(marker)
                driverMarkers[it.id.toString()] = marker
            }
        }
    }

    override fun showSearchingMode() {
        toolbar2?.show()
    }

    override fun showLocationProblem() {
        // Full opacity, and tapping re-centres on the current location. Each call replaces the
        // earlier click action.
        viewLocateMe.alpha = 1f
        viewLocateMe.setOnClickAction {
            presenter.showCurrentLocation()
        }
    }

    override fun showLocationDisabled() {
        // At 0.7 opacity, a tap asks for permission instead of re-centring.
        viewLocateMe.alpha = 0.7f
        viewLocateMe.setOnClickAction {
            presenter.requestPermission()
        }
    }

    override fun showSavedAddresses(list: List<MyAddress>?) {
        // A null or empty list hides the list. The adapter is replaced only for a non-null list,
        // so null keeps the previous adapter.
        if (list.isNullOrEmpty()) {
            departureMapFragmentFavoriteAddressesRecyclerView.hideView()
        } else {
            departureMapFragmentFavoriteAddressesRecyclerView.show()
        }
        if (list != null) {
            departureMapFragmentFavoriteAddressesRecyclerView.adapter = AddressListAdapter(list) {
                presenter.selectAddress(it)
            }
        }
    }

    override fun hideButton() {
        toolbar2?.isClickable = true
        departureMapFragmentAcceptImageView.show()
    }

    override fun setMapPadding(paddingRight: Int, paddingTop: Int) {
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The left margin centres the pin on paddingRight. For example, 540 - 80/2 = 500.
        lp.leftMargin = paddingRight - stateablePin.width / 2
        stateablePin.layoutParams = lp
        stateablePin.animate().apply {
            // Moves the pin up or down by paddingTop minus its height, for example 400 - 120 =
            // 280. A ViewPropertyAnimator starts on its own without a start call.
            val delta = paddingTop.toFloat() - stateablePin.height
            translationY(delta)
        }
    }

    override fun showRouteInfo() {
        animateAddressAlpha(1f)
    }

    override fun hideProgress() {
        departureMapFragmentFooterConstraintLayout.show()
        animateFooterTranslation(0f)
        if (departureMapFragmentFavoriteAddressesRecyclerView.isVisible()) {
            // While the saved-address list is visible, the zoom is 64 plus the list height passed
            // through pxToDp. If that gives 80, the presenter receives 144.
            val zoom : Float = resources.pxToDp(departureMapFragmentFavoriteAddressesRecyclerView.height).toFloat()
            presenter.setZoom(64 + zoom)
        } else {
            presenter.setZoom(64F)
        }
    }

    override fun hideAddressError() {
        animateFooterTranslation(departureMapFragmentFooterConstraintLayout.height.toFloat())
    }

    override fun setOrdersVisible(visible: Boolean) {
        (activity as MainActivity).also {
            // With orders hidden, the banner is shown, the sliding menu is disabled, and tapping
            // opens the agreement while the arrows loop. Otherwise the menu is enabled, the arrows
            // stop and the banner is hidden.
            if (!visible) {
                toolbarRequestRegistrationFrameLayout.show()
                it.setSlidingMenuEnabled(visible)
                toolbarRequestRegistrationFrameLayout.setOnClickAction {
                    presenter.openAgreement()
                }
                startArrowAnimations()
            } else {
                it.setSlidingMenuEnabled(visible)
                cancelArrowAnimations()
                toolbarRequestRegistrationFrameLayout.hideView()
            }
        }
    }

    override fun showMessage(message: String) {
        // The view is looked up through view, so nothing happens once the fragment's view is gone.
        view?.findViewById<TextView?>(R.id.departureMapFragmentOverMessageInfoTextView)
            ?.let { messageTextView ->
                messageTextView.text = message
                messageTextView.show()
            }
    }

    override fun consumeBackPress(): Boolean {
        // Back is always consumed here and handed to the presenter.
        presenter.openOrders()
        return true
    }

    override fun showBackWarning() {
        (activity as MainActivity?)?.openSlidingMenu()
    }

    override fun showState(pinState: PinState) {
        stateablePin.setPinState(pinState)
    }

    override fun hideRouteHint() {
        toolbar2?.isClickable = false
        departureMapFragmentAcceptImageView.hideView(false)
    }

    override fun showPermissionRequest() {
        (activity as MainActivity).checkLocationSettings()
    }

    override fun setTrackingEnabled(visible: Boolean) {
        (activity as MainActivity).apply {
            setSlidingMenuEnabled(visible)
        }
        toolbar2?.apply {
            // A visible state gets the menu icon and a hidden one gets the back arrow. Both use
            // the same click listener.
            setupToolbar(
                this,
                if (visible) R.drawable.ic_menu else R.drawable.ic_arrow_back,
                DepartureMapClickListener(this@DepartureMapFragment)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.updatePermissionState()
    }

    override fun onStart() {
        super.onStart()
        // Only when the presenter reports no orders is the menu enabled on start and disabled
        // again in onStop.
        if (presenter.isOrdersEmpty()) (activity as MainActivity).setSlidingMenuEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        if (presenter.isOrdersEmpty()) (activity as MainActivity).setSlidingMenuEnabled(false)
    }

    companion object {
        const val UNSET = 0
    }
}
