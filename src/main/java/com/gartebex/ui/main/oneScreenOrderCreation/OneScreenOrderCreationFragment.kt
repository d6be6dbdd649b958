/*
 * Drives a single map screen for building a taxi order: pickup address, destination, tariff
 * carousel, payment method, scheduled time and order button. The fragment is the passive view of
 * OneScreenOrderCreationPresenter: each click is forwarded to the presenter, and the presenter
 * calls back the view methods to change widgets, dialogs and map overlays. Tariff widgets are
 * wired once per view through tariffPresenter and the tariffsInitialized flag, which onDestroyView
 * clears. Whenever the bottom panels may change height, updateMapPadding measures them after the
 * next layout pass and reports the new map padding to the presenter. Driver car markers are kept
 * in a map keyed by driver id, so each update only redraws cars that moved.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.DialogBuilder
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.model.ClientAddress
import com.gartebex.model.Driver
import com.gartebex.model.MapMarker
import com.gartebex.model.Point2
import com.gartebex.model.Polyline
import com.gartebex.model.Tariff
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.ResourcePaymentMethod
import com.gartebex.ui.common.map.BaseMapFragment
import com.gartebex.ui.customView.PinState
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
import com.gartebex.util.addCompletionListener
import com.gartebex.util.addStartOrRepeatListener
import com.gartebex.util.dpToPx
import com.gartebex.util.formatDateDotted
import com.gartebex.util.formatTimeHHmm
import com.gartebex.util.hideIfVisible
import com.gartebex.util.hideView
import com.gartebex.util.isVisible
import com.gartebex.util.pxToDp
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showIfHidden
import kotlinx.android.synthetic.main.fragment_one_screen_order_creation.*
import moxy.presenter.InjectPresenter

/**
 * Map-based order form whose view methods run on the presenter's commands; several method names do
 * not match their bodies, so read each body before calling it.
 */
class OneScreenOrderCreationFragment :
    BaseMapFragment<OneScreenOrderCreationView, OneScreenOrderCreationPresenter>(), OneScreenOrderCreationView {

    companion object {

        const val DEFAULT_COUNTER = 0

        private const val ARG_PREVIOUS_KEY = "previousScreenKey"
    }

    /**
     * Dialog handles are kept so that a repeat call or onDestroyView can dismiss the dialog
     * already on screen.
     */
    private var notEnoughMoneyDialog: AlertDialogHandle? = null
    /**
     * Set by the first showTariffList on each view, so the recycler and description listeners are
     * attached only once; reset in onDestroyView so a recreated view is wired again.
     */
    private var tariffsInitialized = false
    /**
     * Last combined height of the two bottom panels in px; it starts at 0, so the first non-zero
     * measurement always updates the padding.
     */
    private var layoutHeight = 0

    @InjectPresenter
    override lateinit var presenter: OneScreenOrderCreationPresenter

    private var priceChangeDialog: AlertDialogHandle? = null
    private var debtDialog: AlertDialogHandle? = null

    /**
     * Must be assigned from outside before showTariffList or onDestroyView runs, or reading this
     * lateinit property throws.
     */
    lateinit var tariffPresenter: TariffsPresenter


    override val layoutResId: Int
        get() = R.layout.fragment_one_screen_order_creation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            it.getString(ARG_PREVIOUS_KEY)
            presenter
        }
    }

    /**
     * Stops the arrow loop, detaches the tariff presenter and dismisses open dialogs so that none
     * of them refers to the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // The tariff wiring belongs to the old view, so the flag below is reset and the next
        // showTariffList reattaches it.
        arrowAnimations.cancel()
        tariffPresenter.detachView()
        tariffsInitialized = false
        debtDialog?.dismiss()
        priceChangeDialog?.dismiss()
        notEnoughMoneyDialog?.dismiss()
    }

    /**
     * The location flag is reset when the screen goes to the background; onResume then asks the
     * presenter to restore the tariff and the location buttons.
     */
    override fun onPause() {
        super.onPause()
        presenter.resetCurrentLocationFlag()
    }

    override fun onResume() {
        super.onResume()

        presenter.selectTariffFromOrder()

        presenter.updateLocationButtons()
    }

    /**
     * The sliding menu is enabled only while the fragment is started and an order is pending;
     * onStop undoes this for the same condition.
     */
    override fun onStart() {
        super.onStart()
        if (presenter.isOrderPending()) {
            (activity as MainActivity).setSlidingMenuEnabled(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (presenter.isOrderPending()) {
            (activity as MainActivity).setSlidingMenuEnabled(false)
        }
    }

    /**
     * Every interactive widget only forwards to a presenter callback; the presenter decides what
     * happens next.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setOnClickAction { presenter.refreshLocationView() }
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.setOnClickAction { presenter.onDestinationAddClick() }

        fragmentOneScreenOrderCreationDestinationAddressImageView.setOnClickAction { presenter.onDestinationsClick() }

        fragmentOneScreenOrderCreationButtonLinearLayout.setOnClickAction { presenter.onConfirmOrderClick() }

        optionsLinearLayout.setOnClickAction { presenter.onRangeOptionsClick() }
        // The current text of the address label is sent along, so the presenter gets the pickup
        // name as it is displayed.
        fragmentOneScreenOrderCreationEntranceAddressConstaintLayout.setOnClickAction { presenter.onDepartureAddressSelected(fragmentOneScreenOrderCreationAddressNameTextView.text.toString()) }
        // Raised above its sibling views so that it receives taps.
        fragmentOneScreenOrderCreationEntranceTextView.bringToFront()
        fragmentOneScreenOrderCreationEntranceTextView.setOnClickAction { presenter.onEditAddressClick() }
        fragmentOneScreenOrderCreationPaymentMethodLinearLayout.setOnClickAction { presenter.onPaymentClick() }

        fragmentOneScreenOrderCreationTimeOrderImageView.setOnClickAction { presenter.onTimePickerClick() }
        fragmentOneScreenOrderCreationTimerCloseImageView.bringToFront()
        fragmentOneScreenOrderCreationTimerCloseImageView.setOnClickAction { presenter.onClearOrderClick() }
        fragmentOneScreenOrderCreationTimerConstraintLayout.setOnClickAction { presenter.onTimePickerClick() }
        // The centre pin starts hidden; showTariffDetails and hideLoading3 reveal it later.
        stateablePin.setPinState(PinState.Hidden)
    }

    /**
     * Registers a one-shot global layout listener, so the measurement is taken after the pending
     * layout pass with the final heights.
     */
    private fun updateMapPadding(hasErrorTitle: Boolean = false) {
        fragmentOneScreenOrderCreationMainViewConstraintLayout
            ?.viewTreeObserver
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // The view may be gone by the time layout runs; then the listener quits
                    // without doing anything.
                    val x = fragmentOneScreenOrderCreationMainViewConstraintLayout ?: return
                    x.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Example: a main panel of 600 px and a details panel of 200 px give 800 px;
                    // at density 2 the presenter receives 400 + 8 = 408 dp.
                    val firstLayout = x.height
                    val secondLayout = fragmentOneScreenOrderCreationDetailsConstraintLayout?.height ?: 0
                    val fullLayout = firstLayout + secondLayout

                    // The padding is sent and the map refreshed only when the total height
                    // changed, which avoids redundant map updates on identical layouts.
                    if (this@OneScreenOrderCreationFragment.layoutHeight != fullLayout) {
                        this@OneScreenOrderCreationFragment.layoutHeight = fullLayout
                        presenter.setBottomPadding(resources.pxToDp(fullLayout) + 8f, hasErrorTitle)
                        presenter.onRefreshClick()
                    }
                }
            })
    }

    /**
     * The recycler is looked up again on every call, so nothing happens if the view is already
     * gone.
     */
    override fun scrollToTariffPosition(position: Int) {
        view?.findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)?.smoothScrollToPosition(position)
    }


    /**
     * A var, because setLoadingVisible drops the old set and builds a new one, which also clears
     * stacked listeners and children.
     */
    private var arrowAnimations = AnimatorSet()
    /**
     * Driver id as a string mapped to the marker now on the map; showOrders keeps it in step with
     * the driver list.
     */
    private val driverMarkers = mutableMapOf<String, MapMarker>()

    /**
     * Adds one infinite left-to-right sweep of an arrow to arrowAnimations; it does not start
     * anything, setLoadingVisible starts the whole set.
     */
    private fun animateArrow(arrow: ImageView, startDelay: Long) {
        val initialTranslationX = arrow.translationX
        // The end point puts the arrow fully past the right edge; with a 1080 px screen,
        // translation 0 and a 48 px arrow it is 1128 px.
        val translationXFinal = resources.displayMetrics.widthPixels + initialTranslationX + arrow.width
        // When the set completes, the arrow is hidden and returned to its start offset so that the
        // next run starts from the same place.
        arrowAnimations.addCompletionListener {
            arrow.hideView()
            arrow.translationX = initialTranslationX
        }
        val arrowAnimation = ObjectAnimator.ofFloat(
            arrow,
            View.TRANSLATION_X,
            translationXFinal
        ).apply {
            // Each pass lasts 2100 ms and repeats from the start indefinitely.
            arrow.show()
            duration = 2100L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            // Fade in, then fade out within each pass of the arrow
            addStartOrRepeatListener {
                // On every start or repeat the arrow fades in for 750 ms after startDelay, then
                // fades out. With delay 125 the fade-out runs from 875 ms for 1125 ms, so all
                // three arrows (delays 0, 125, 250) are transparent at 2000 ms, before the 2100 ms
                // pass restarts.
                val firstAnimation = ObjectAnimator.ofFloat(arrow, View.ALPHA, 1f)
                firstAnimation.startDelay = startDelay
                firstAnimation.duration = 750L
                firstAnimation.start()

                // The duration shortens by the same amount as the delay, so every fade-out ends at
                // 2000 ms.
                val secondAnimation = ObjectAnimator.ofFloat(arrow, View.ALPHA, 0f)
                secondAnimation.startDelay = 750L + startDelay
                secondAnimation.duration = 1250L - startDelay
                secondAnimation.start()
            }
        }
        arrowAnimations.play(arrowAnimation)
    }

    override fun clearInput() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.hideView()
    }

    override fun hideLoading3() {
        stateablePin.show()
    }

    override fun showEmptyState() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.show()
    }

    override fun showTitle(distance: String) {
        val keyText = getString(R.string.f_r_info_km).format(distance)
        fragmentOneScreenOrderCreationRouteInformationTextView.text = keyText
        fragmentOneScreenOrderCreationRouteInformationLinearLayout.show()
    }

    override fun hidePin() {
        stateablePin.hideView()
    }

    override fun showBonusPayment() {
        BonusPaymentFragment().show(childFragmentManager, null)
    }

    override fun hideKeyboard() {
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.hideView()
    }

    /**
     * Shows the price change dialog, dismissing any earlier one first so that only one stays on
     * screen; OK reloads the tariff estimates through showOrderCreated.
     */
    override fun hideBottomSheet() {
        context?.let {
            priceChangeDialog?.dismiss()

            val builder = DialogBuilder(context = it)
            builder.setMessage(getString(R.string.price_change))
            builder.setPositiveText(getString(R.string.ok))
            // If the context is null, for example after detach, no dialog is built.
            builder.setPositiveAction { this.showOrderCreated() }
            priceChangeDialog = builder.build().apply {
                show()
            }
        }
    }

    override fun showSnackbar(text: String) {

        // Displays the message in the city line under the destination; showOrderButton and
        // hideKeyboard hide that line again.
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.text = text
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.show()
    }

    override fun showToBookButton() {
        fragmentOneScreenOrderCreationButtonToOrderTextView.setText(R.string.to_book)
    }

    /**
     * Waits for the next layout of the destination label, then replaces its text and schedules the
     * colour runnable and a padding update.
     */
    override fun showTariffError(text: String, color: Int) {

        fragmentOneScreenOrderCreationAddressDestinationNameTextView?.let {
            // The listener removes itself on the first callback, so each call causes one update.
            it.getViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    val destinationNameView = fragmentOneScreenOrderCreationAddressDestinationNameTextView ?: return

                    destinationNameView.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)

                    val spannable = SpannableString(text)

                    // Each '#' in the text is replaced by an arrow image span
                    for (index in text.indices) {
                        if (text[index] == '#') {
                            // For the text "A#B" a span covers indices 1 to 2. Without a context
                            // the span cannot be built, so that '#' stays as plain text.
                            val span = context?.let(::NextArrowImageSpan) ?: continue
                            spannable.setSpan(
                                span,
                                index,
                                index + 1,
                                Spanned.SPAN_COMPOSING
                            )
                        }
                    }
                    destinationNameView.text = spannable
                    // The colour is applied in a posted runnable after the new text has been set.
                    destinationNameView.post(DestinationAddressTextRunnable(destinationNameView, this@OneScreenOrderCreationFragment, color))
                    updateMapPadding()
                }
            })
        }
    }


    override fun showOrderButton() {
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.hideView()
    }

    /**
     * Replaces the tariff list and selects currentTariff; the listeners and the presenter
     * attachment happen only on the first call for each view.
     */
    override fun showTariffList(tariffs: List<Tariff>, currentTariff: Int) {
        // Without this guard, repeated calls would attach the presenter and listeners again.
        if (!tariffsInitialized) {
            tariffsInitialized = true
            val recycler = fragmentOneScreenOrderCreationTariffsRecyclerView
            recycler.attachPresenter(tariffPresenter)
            recycler.setListener(OneScreenTariffsListener(this))
            recycler.setPositionListener(TariffPositionListener(this))

            val view = fragmentOneScreenOrderCreationTariffDescriptionView
            view.setChoiceListener(TariffSelectedAction(this))
            view.setPositionListener(ScrollToTariffAction(this))
        }
        val recycler = fragmentOneScreenOrderCreationTariffsRecyclerView
        // The position is selected before the tariffs are set, and the recycler itself handles
        // their order; the refresher is posted 50 ms later, after the new items are in place.
        recycler.selectPosition(currentTariff)
        recycler.setTariffs(tariffs)
        updateMapPadding(false)
        recycler.postDelayed(
            TariffRecyclerRefresher(recycler),
            50
        )
    }


    /**
     * The route is drawn grey 4 dp wide, with the dp converted to px; a detached fragment falls
     * back to black.
     */
    override fun showRouteStops(route: List<Point2>, addressPositionList: List<Point2>) {
        val mapColor = context?.let { context ->
            ContextCompat.getColor(
                context,
                R.color.colorGrey
            )
        } ?: Color.BLACK

        presenter.drawRoute(Polyline(mapColor, resources.dpToPx(4f).toFloat(), route), addressPositionList)
    }

    override fun showAddress(currencySign: String) {
        fragmentOneScreenOrderCreationTariffsRecyclerView.setCurrencyAndPrice(currencySign, getString(R.string.price_from))

        fragmentOneScreenOrderCreationTariffDescriptionView.setCurrency(currencySign)
    }

    override fun showLoadingState() {
        fragmentOneScreenOrderCreationOverMessageInfoTextView.hideView()
    }

    /**
     * Synchronises the car markers with driverList: cars that are no longer listed are removed,
     * and a car that is new or has moved gets a fresh rotated marker.
     */
    override fun showOrders(driverList: List<Driver>) {
        // The keys are copied to a list so that entries can be removed while iterating.
        driverMarkers.keys.toList().forEach { orderName ->
            val order = driverList.find { orderName == it.id.toString() }
            if (order == null) driverMarkers.remove(orderName)?.let { removeDriverMarker(it) }
        }

        driverList.forEach { order ->
            val currentMarker = driverMarkers[order.id.toString()]

            // A new driver has no marker, so the null position differs from its location and a
            // marker is created.
            if (currentMarker?.position != order.location) {
                driverMarkers[order.id.toString()]?.let { removeDriverMarker(it) }

                val iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.car_icon)

                val rotation = order.rotate.toFloat()

                // The car icon is rotated by the driver's rotate value in degrees, with filtering
                // on, so the car points along its heading.
                val matrix = Matrix().apply {
                    postRotate(rotation)
                }
                val bitmap = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.width, iconBitmap.height, matrix, true)
                // The anchor 0.5/0.5 centres the rotated icon on the driver's location.
                val marker = MapMarker(bitmap, 0.5f, 0.5f, order.id.toString(), order.location)

                addDriverMarker(marker)

                driverMarkers[order.id.toString()] = marker
            }
        }
    }

    override fun hideDialog() {
        (activity as MainActivity).checkLocationSettings()
    }

    override fun hideMap() {
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setAlpha(0.7f)
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setOnClickAction { presenter.checkPermissions() }
    }

    /**
     * Reloads the tariff estimates; the OK button of the price change dialog calls this.
     */
    override fun showOrderCreated() {
        view?.findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)?.reloadEstimates()
    }

    /**
     * Places the pin so that its tip sits at (pinX, markerY); a negative markerY means no
     * position, and the call is ignored.
     */
    override fun showPriceRange(pinX: Int, markerY: Int) {
        if (markerY < 0) {
            return
        }

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Centres the pin horizontally: pinX 540 with a 60 px pin gives a left margin of 510.
        params.leftMargin = pinX - stateablePin.width / 2
        stateablePin.layoutParams = params

        // The pin is raised by its own height so that its bottom touches the marker point.
        val newMarkerY = markerY.toFloat() - stateablePin.height
        // A translation of 0 is taken as the first placement: the pin jumps into place and its
        // frame is shown; later moves are animated.
        if (stateablePin.translationY == 0f && newMarkerY != stateablePin.translationY) {

            stateablePin.translationY = newMarkerY
            fragmentOneScreenOrderCreationFrameLayout.showIfHidden()
        } else if (newMarkerY != stateablePin.translationY) {
            stateablePin.animate().translationY(markerY - stateablePin.height.toFloat())
        }
    }

    override fun showTitleRes(res: Int) {
        val color = context?.let { ContextCompat.getColor(it, R.color.text_white) } ?: -1

        fragmentOneScreenOrderCreationAddressDestinationNameTextView.text = getString(res)
        fragmentOneScreenOrderCreationAddressDestinationNameTextView.setTextColor(color)
    }

    override fun showTariffSelected(tariff: Long) {
        tariffPresenter.loadEstimate(tariff)
    }

    /**
     * Locks the form while the tariffs overlay is shown: the main controls stop taking clicks and
     * the order button is dimmed to half opacity. showMapMarkers undoes exactly this set.
     */
    override fun hideSearch() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.setClickable(false)
        fragmentOneScreenOrderCreationDestinationAddressImageView.setClickable(false)
        fragmentOneScreenOrderCreationButtonLinearLayout.setClickable(false)
        optionsLinearLayout.setClickable(false)
        fragmentOneScreenOrderCreationEntranceTextView.setClickable(false)
        fragmentOneScreenOrderCreationPaymentMethodLinearLayout.setClickable(false)
        fragmentOneScreenOrderCreationTimeOrderImageView.setClickable(false)
        fragmentOneScreenOrderCreationButtonLinearLayout.alpha = 0.5f

        fragmentOneScreenOrderCreationTariffsView.bringToFront()
        fragmentOneScreenOrderCreationTariffsView.show()
    }

    /**
     * Shows the comment check mark when true and hides it otherwise.
     */
    override fun setOrderButtonEnabled(enabled: Boolean) {
        if (enabled) fragmentOneScreenOrderCreationOptionsCommentCheckMarkImageView.show()
        else fragmentOneScreenOrderCreationOptionsCommentCheckMarkImageView.hideView(true)
    }

    /**
     * The sliding menu follows visible. When false, a registration toolbar with three animated
     * arrows is shown; when true, the toolbar is hidden and the animation is removed.
     */
    override fun setLoadingVisible(visible: Boolean) {

        (activity as MainActivity).setSlidingMenuEnabled(visible)
        if (!visible) {
            // Set on every call, so tapping the toolbar always opens the agreement through the
            // presenter.
            departureMapFragmentRequestRegistrationToolbar.setOnClickAction { presenter.onAgreementClick() }

            departureMapFragmentRequestRegistrationToolbar?.apply {
                show()
            }
            // The old set is stopped, emptied and replaced before new arrows are added, so that
            // repeated calls do not stack animations or completion listeners.
            arrowAnimations.cancel()
            arrowAnimations.removeAllListeners()
            arrowAnimations.childAnimations.clear()
            arrowAnimations = AnimatorSet()

            // The delays of 0, 125 and 250 ms make the arrows fade in one after another, which
            // gives a moving-chevron effect.
            animateArrow(toolbarRequestRegistrationFistArrowImageView, 0)
            animateArrow(toolbarRequestRegistrationSecondArrowImageView, 125)
            animateArrow(toolbarRequestRegistrationThirdArrowImageView, 250)

            arrowAnimations.start()
        } else {
            arrowAnimations.cancel()
            arrowAnimations.removeAllListeners()
            arrowAnimations.childAnimations.clear()
            arrowAnimations = AnimatorSet()

            departureMapFragmentRequestRegistrationToolbar.hideView()
        }
    }

    /**
     * Fills the pickup block: the title goes in the name line, an optional subtitle goes in the
     * city line, and entrance, flat and comment form an extra detail line; the panel height is
     * measured again afterwards.
     */
    override fun showOrderStatus(clientAddress: ClientAddress, isEntry: Boolean) {
        // The first element of the pair is used as the main name and the second as the subtitle.
        val originalName = clientAddress.clientAddress.getTitleAndSubtitle().first
        val displayName = clientAddress.clientAddress.getTitleAndSubtitle().second

        // When isEntry is false, the city line shows the client address display name only for a
        // pickup point, and is otherwise cleared.
        if (isEntry) {
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.text = displayName
        } else {
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.text = if (clientAddress.pickupPointId == null) null else clientAddress.clientAddress.displayName
        }

        // A distinct, non-empty subtitle shows the city line, and the name is then limited to one
        // line unless the address is a pickup point.
        if (displayName.isNotEmpty() && displayName != originalName) {
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.show()
            fragmentOneScreenOrderCreationAddressNameTextView.apply {

                isSingleLine = false
                ellipsize = TextUtils.TruncateAt.END
                maxLines = if (clientAddress.pickupPointId != null) 2 else 1
            }
        } else {
            fragmentOneScreenOrderCreationAddressNameTextView.apply {

                isSingleLine = false
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 2
            }
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.hideView()
        }

        // The city line is hidden whenever it ended up empty, whichever branch set it.
        if (fragmentOneScreenOrderCreationCityDepartureAddressTextView.text.isNullOrEmpty()) fragmentOneScreenOrderCreationCityDepartureAddressTextView.hideView()

        fragmentOneScreenOrderCreationAddressNameTextView.text = originalName

        val addressDetails = clientAddress.details

        // Blank entrance or flat values are left out; the others are formatted through the acronym
        // string resources.
        val entrance = addressDetails.entrance?.takeIf(String::isNotBlank)?.let {
            requireContext().getString(R.string.order_creation_front_door_acronym, addressDetails.entrance)
        } ?: ""
        val flat = addressDetails.flat?.takeIf(String::isNotBlank)?.let {
            requireContext().getString(R.string.order_creation_flat_acronym, addressDetails.flat)
        } ?: ""
        val comment: String = addressDetails.comment ?: ""
        // Example: entrance "3", flat "12" and comment "gate" give "<entrance text> <flat text>
        // gate"; without a comment a trailing space remains.
        val addressInfo = StringBuilder()
        if (entrance.isNotEmpty()) addressInfo.append("$entrance ")
        if (flat.isNotEmpty()) addressInfo.append("$flat ")
        if (comment.isNotEmpty()) addressInfo.append(comment)
        fragmentOneScreenOrderCreationAddressCommentTextView.text = addressInfo.toString()

        // The detail line is shown only when at least one part produced text.
        if (addressInfo.isNotBlank()) fragmentOneScreenOrderCreationAddressCommentTextView.show()
        else fragmentOneScreenOrderCreationAddressCommentTextView.hideView()

        updateMapPadding(false)
    }

    override fun showComment(message: String) {
        fragmentOneScreenOrderCreationOverMessageInfoTextView?.text = message
        fragmentOneScreenOrderCreationOverMessageInfoTextView?.show()
    }

    /**
     * Returns true and collapses the tariff description sheet if it is visible; otherwise returns
     * false so that normal back handling continues.
     */
    override fun consumeBackPress(): Boolean {

        return if (fragmentOneScreenOrderCreationTariffDescriptionView.isVisible()) {
            fragmentOneScreenOrderCreationTariffDescriptionView.hideSheet()
            true
        } else false
    }

    /**
     * Restores full opacity and the refresh action of the locate-me button after hideMap dimmed it
     * to 0.7 and pointed it at the permission check.
     */
    override fun hideOrderSheet() {
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setAlpha(1f)
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setOnClickAction { presenter.refreshLocationView() }
    }

    /**
     * Re-enables the controls and hides the tariffs overlay, reversing hideSearch.
     */
    override fun showMapMarkers() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.setClickable(true)
        fragmentOneScreenOrderCreationDestinationAddressImageView.setClickable(true)
        fragmentOneScreenOrderCreationButtonLinearLayout.setClickable(true)
        optionsLinearLayout.setClickable(true)
        fragmentOneScreenOrderCreationEntranceTextView.setClickable(true)
        fragmentOneScreenOrderCreationPaymentMethodLinearLayout.setClickable(true)
        fragmentOneScreenOrderCreationTimeOrderImageView.setClickable(true)
        fragmentOneScreenOrderCreationButtonLinearLayout.alpha = 1f

        fragmentOneScreenOrderCreationTariffsView.hideView()
    }

    override fun setButtonColor(colorRes: Int) {
        context?.let {
            fragmentOneScreenOrderCreationAddressDestinationNameTextView.setTextColor(ContextCompat.getColor(it, colorRes))
        }
    }

    /**
     * Shows the title and icon of the chosen payment method; each listed subtype sets both fields
     * the same way, and any other subtype leaves them unchanged.
     */
    override fun showPriceEstimate(typePaymentMethod: PaymentMethod) {
        when (typePaymentMethod) {
            is CardPaymentMethod -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.text = typePaymentMethod.title(resources)
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is NamedPaymentMethod -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.text = typePaymentMethod.title(resources)
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is ResourcePaymentMethod -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.text = typePaymentMethod.title(resources)
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is OtherPaymentMethod -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.text = typePaymentMethod.title(resources)
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
        }
    }

    /**
     * Hides the scheduled time chip and shows the clock icon again, then measures the panels with
     * hasErrorTitle = true.
     */
    override fun hideTariffs() {
        fragmentOneScreenOrderCreationTimerConstraintLayout.hideIfVisible()
        fragmentOneScreenOrderCreationTimeOrderImageView.showIfHidden()
        updateMapPadding(true)
    }

    override fun updateActivityState() {
        (activity as MainActivity).requestLocationPermissions(true)
    }

    override fun showRouteMap() {
        fragmentOneScreenOrderCreationRouteInformationLinearLayout.hideView()
    }

    override fun showSendButtonText() {
        fragmentOneScreenOrderCreationButtonToOrderTextView.setText(R.string.fr_send_button_text)
    }

    /**
     * Shows every car marker that is currently stored, for example after the map becomes available
     * again.
     */
    override fun showDriverMarkers() {
        driverMarkers.values.forEach(::showDriverMarker)
    }

    override fun openSideMenu() {
        activity?.let {
            (it as MainActivity).openSlidingMenu()
        }
    }

    override fun showTariffDetails(pinState: PinState) {
        stateablePin.setPinState(pinState)
    }

    /**
     * Shows the insufficient funds dialog, replacing any earlier one; OK resets the order through
     * the presenter.
     */
    override fun hideTariffDetails() {
        context?.let {
            notEnoughMoneyDialog?.dismiss()
            val builder = DialogBuilder(context = it)
            builder.setMessage(getString(R.string.not_enough_money))
            builder.setPositiveText(getString(R.string.ok))
            builder.setPositiveAction { presenter.resetOrder() }
            notEnoughMoneyDialog = builder.build().apply {
                show()
            }
        }
    }

    override fun showPrice(text: String) {
        fragmentOneScreenOrderCreationOptionsCountTextView.text = text
    }

    /**
     * With a note, the text under the button is shown and the button row's weightSum is 10;
     * without one, the text is hidden and weightSum becomes 6.
     */
    override fun showNote3(text: String?) {
        if (text != null) {
            fragmentOneScreenOrderCreationButtonOrderBottomTextView.text = text
            fragmentOneScreenOrderCreationButtonOrderBottomTextView.show()
            fragmentOneScreenOrderCreationButtonLinearLayout.weightSum = 10F
        } else {
            fragmentOneScreenOrderCreationButtonOrderBottomTextView.hideView()
            fragmentOneScreenOrderCreationButtonLinearLayout.weightSum = 6F
        }
    }

    /**
     * Shows the debt dialog; its positive action starts replenishment through the presenter.
     */
    override fun showNegativePriceError() {
        context?.let {
            // Once debtDialog has been assigned, later calls return here, so the dialog is built
            // at most once per fragment instance.
            if (debtDialog != null) return
            debtDialog?.dismiss()
            val builder = DialogBuilder(context = it)
            builder.setTitle(getString(R.string.dialog_alert_in_debt_title))
            builder.setMessage(getString(R.string.dialog_alert_in_debt_info))
            builder.setNegativeText(getString(R.string.dialog_close))
            builder.setPositiveText(getString(R.string.dialog_pay_for_debt))
            builder.setPositiveAction { presenter.onReplenishClick() }
            debtDialog = builder.build().apply {
                show()
            }
        }
    }

    /**
     * Also toggles the sliding menu; the toolbar shows the menu icon when visible is true and the
     * back arrow otherwise, with the same click listener in both cases.
     */
    override fun setRouteVisible(visible: Boolean) {
        (activity as MainActivity).setSlidingMenuEnabled(visible)

        fragmentOneScreenOrderCreationToolbar?.let {
            setupToolbar(
                toolbar = it,
                iconRes = if (visible) R.drawable.ic_menu else R.drawable.ic_arrow_back,
                navigationOnClickListener = CreateOrderClickListener(this)
            )
        }
    }

    /**
     * Shows the scheduled order time: the time chip replaces the clock icon, the time line is
     * formatted as HH:mm, and the day line is a relative label.
     */
    override fun showErrorText(timestamp: String) {
        fragmentOneScreenOrderCreationTimerConstraintLayout.showIfHidden()
        fragmentOneScreenOrderCreationTimeOrderImageView.hideIfVisible()
        fragmentOneScreenOrderCreationTimerTimeTextView.text = timestamp.formatTimeHHmm()
        val currentTime = System.currentTimeMillis()
        fragmentOneScreenOrderCreationTimerDayTextView.text = run {
            val x = timestamp.formatDateDotted()
            // The order's date is compared with the same formatter applied to now, now plus
            // 86,400,000 ms (one day) and now plus 172,800,000 ms (two days); the first match
            // gives "today", "tomorrow" or "after tomorrow", and any other date is shown
            // formatted.
            when {
                "$currentTime".formatDateDotted().contains(x) -> getString(R.string.today)
                "${86400000 + currentTime}".formatDateDotted().contains(x) -> getString(R.string.time_picker_tomorrow)
                "${currentTime + 172800000}".formatDateDotted().contains(x) -> getString(R.string.after_tomorrow)
                else -> timestamp.formatDateDotted()

            }
        }

        updateMapPadding(false)
    }

    override fun showServiceNotSupported() {
    }

    /**
     * Returns at once if the view is gone; otherwise the description is filled 30 ms later, after
     * pending layout.
     */
    override fun showTariffDescription(tariffs: List<Tariff>, currentTariff: Int) {
        val view = fragmentOneScreenOrderCreationTariffDescriptionView ?: return
        view.postDelayed(TariffDescriptionRunnable(view, tariffs, currentTariff), 30L)
    }
}
