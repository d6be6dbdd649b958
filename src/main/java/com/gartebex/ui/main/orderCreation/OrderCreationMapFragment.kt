/*
 * Runs the order-creation screen over a map: onViewCreated binds each tap target to an
 * OrderCreationMapPresenter call, and the presenter drives the screen back through the
 * OrderCreationView methods, which update labels, visibility, dialogs and the tariff views.
 * Whenever a panel changes size, updateContentHeight measures the bottom panels after the next
 * layout pass and, only when the total has changed, pushes a new bottom padding to the presenter
 * and asks it to refresh the route. Three dialog handles are kept so a new dialog can replace an
 * old one and all of them can be dismissed with the view. tariffPresenter must be set before
 * onViewCreated, because it is attached to the tariff list there and detached in onDestroyView.
 */
package com.gartebex.ui.main.orderCreation

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.ResourcePaymentMethod
import com.gartebex.model.ClientAddress
import com.gartebex.model.Point2
import com.gartebex.model.Polyline
import com.gartebex.model.Tariff
import com.gartebex.ui.common.map.BaseMapFragment
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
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
import moxy.presenter.InjectPresenter

class OrderCreationMapFragment :
    BaseMapFragment<OrderCreationView, OrderCreationMapPresenter>(),
    OrderCreationView {

    /**
     * Moxy creates this presenter, and the generated PresentersBinder assigns it to this property.
     */
    @InjectPresenter
    override lateinit var presenter: OrderCreationMapPresenter

    /**
     * This class never assigns it. Reading it in onViewCreated or onDestroyView before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tariffPresenter: TariffsPresenter

    override val layoutResId = R.layout.fragment_order_creation

    /**
     * Last measured height, in pixels, of the main panel plus the details panel. It starts at 0,
     * so the first measurement with any nonzero height counts as a change.
     */
    private var contentHeight = INITIAL_CONTENT_HEIGHT

    /**
     * Assigned only in showPriceWarning and never set back to null, so after the first debt dialog
     * later warnings return early.
     */
    private var debtDialog: AlertDialogHandle? = null

    /**
     * Each show dismisses the previous handle before replacing it, so at most one dialog of each
     * kind is open.
     */
    private var priceChangeDialog: AlertDialogHandle? = null
    private var notEnoughMoneyDialog: AlertDialogHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Bundle.getString gives null when the key is absent, and the presenter then receives
            // null.
            val screenKey = it.getString("previousScreenKey")

            presenter.setReturnScreen(screenKey)
        }
    }

    /**
     * Detaches the tariffs' presenter and dismisses the dialogs so they do not outlive the view
     * that created them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The tariff presenter was attached to the recycler in onViewCreated, so it is detached
        // here with the same view.
        tariffPresenter.detachView()
        debtDialog?.dismiss()
        priceChangeDialog?.dismiss()
        notEnoughMoneyDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        presenter.resetLocationFlag()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so permissions and the tariff list are checked
        // again after the user leaves the screen, for example to change settings.
        presenter.checkPermissions()
        presenter.showTariffList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The toolbar view and the other views below are looked up with !!, so each of these ids
        // must exist in fragment_order_creation or this throws NullPointerException.
        setupToolbar(toolbar!!, navigationOnClickListener = OrderCreationClickListener(this))

        val locateMeImageView = requireView().findViewById<ImageView>(R.id.locateMeImageView)

        // Each tap target below only forwards to a presenter method. The presenter decides what
        // opens.
        locateMeImageView!!.setOnClickAction { presenter.showCurrentLocation() }

        val fragmentOrderCreationAddDestinationAddressImageView =
            requireView().findViewById<ImageView>(R.id.fragmentOrderCreationAddDestinationAddressImageView)

        fragmentOrderCreationAddDestinationAddressImageView!!.setOnClickAction {
            presenter.openDestinationSearch()
        }

        val fragmentOrderCreationAddressDestinationLinerLayout =
            requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationAddressDestinationLinerLayout)

        fragmentOrderCreationAddressDestinationLinerLayout!!.setOnClickAction {
            presenter.openDestinations()
        }

        val fragmentOrderCreationButtonLinearLayout =
            requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationButtonLinearLayout)

        fragmentOrderCreationButtonLinearLayout!!.setOnClickAction {
            presenter.submitOrder()
        }

        val optionsLinearLayout =
            requireView().findViewById<ConstraintLayout>(R.id.optionsLinearLayout)

        optionsLinearLayout!!.setOnClickAction {
            presenter.openRangeOptions()
        }

        val fragmentOrderCreationDepartureAddressLinerLayout =
            requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationDepartureAddressLinerLayout)

        fragmentOrderCreationDepartureAddressLinerLayout!!.setOnClickAction {
            // Passes the text that showClientAddress last wrote into the address name view, which
            // is the title of the pickup address.
            presenter.openDepartureSearch(
                selectedAddress = requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressNameTextView)!!.text.toString()
            )
        }

        // bringToFront raises the entrance label above its siblings so they do not cover it.
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationEntranceTextView)!!.bringToFront()
        val fragmentOrderCreationEntranceTextView =
            requireView().findViewById<TextView>(R.id.fragmentOrderCreationEntranceTextView)

        fragmentOrderCreationEntranceTextView!!.setOnClickAction {
            presenter.openAddressEditor()
        }

        val fragmentOrderCreationPaymentMethodLinearLayout =
            requireView().findViewById<ConstraintLayout>(R.id.fragmentOrderCreationPaymentMethodLinearLayout)

        fragmentOrderCreationPaymentMethodLinearLayout!!.setOnClickAction {
            presenter.openPaymentSelection()
        }

        val fragmentOrderCreationTimeOrderImageView =
            requireView().findViewById<ImageView>(R.id.fragmentOrderCreationTimeOrderImageView)

        fragmentOrderCreationTimeOrderImageView!!.setOnClickAction { presenter.openTimePicker() }

        requireView().findViewById<ImageView>(R.id.fragmentOrderCreationTimerCloseImageView)!!.bringToFront()

        // The close icon of the scheduled-time panel clears the order, while the panel itself
        // reopens the time picker.
        requireView().findViewById<ImageView>(R.id.fragmentOrderCreationTimerCloseImageView)!!
            .setOnClickAction { presenter.clearOrder() }

        val fragmentOrderCreationTimerLinerLayout =
            requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationTimerLinerLayout)

        // The clock icon and the timer panel open the same picker. Only one of them is visible at
        // a time, because showErrorMessage and resetMap2 swap them.
        fragmentOrderCreationTimerLinerLayout!!.setOnClickAction { presenter.openTimePicker() }

        val tariffRecycler = requireView().findViewById<TariffRecycler>(
            R.id.fragmentOrderCreationTariffsRecyclerView
        )!!
        // Requires tariffPresenter to be initialized. This attach is paired with the detach in
        // onDestroyView.
        tariffRecycler!!.attachPresenter(tariffPresenter)
        tariffRecycler!!.setListener(TariffSelectionListener(this))
        tariffRecycler!!.setPositionListener(TariffPositionListener(this))

        val tariffDescriptionView = requireView().findViewById<TariffDescriptionView>(
            R.id.fragmentOrderCreationTariffDescriptionView
        )

        // The description sheet reports both a chosen tariff and a scrolled position back through
        // these listener objects, which receive this fragment.
        tariffDescriptionView!!.setChoiceListener(TariffSelectedFunction(this))
        tariffDescriptionView!!.setPositionListener(ScrollToTariffFunction(this))

    }

    override fun consumeBackPress(): Boolean {

        // When the tariff description sheet is open, back only closes the sheet. Otherwise the
        // presenter handles navigation. Both branches return true, so the back press is always
        // consumed here.
        return if (requireView().findViewById<TariffDescriptionView>(R.id.fragmentOrderCreationTariffDescriptionView)!!
                .isVisible()
        ) {
            requireView().findViewById<TariffDescriptionView>(
                R.id.fragmentOrderCreationTariffDescriptionView
            )!!
                .hideSheet()
            true
        } else {
            presenter.navigateBack()
            true
        }
    }

    override fun setPickupAddress(currencySign: String) {
        // Only sets the currency: the recycler also gets the "price from" label, and the
        // description view gets the same currency sign.
        requireView().findViewById<TariffRecycler>(
            R.id.fragmentOrderCreationTariffsRecyclerView
        )!!.setCurrencyAndPrice(currencySign, getString(R.string.price_from))

        requireView().findViewById<TariffDescriptionView>(
            R.id.fragmentOrderCreationTariffDescriptionView
        )!!
            .setCurrency(
                currencySign
            )
    }

    /**
     * The cast requires the host activity to be a MainActivity. With any other host, or with no
     * host, it throws.
     */
    override fun showMap() {
        (activity as MainActivity).requestLocationPermissions(true)
    }

    override fun hideMap() {
        // Hides the route information row that showTitle fills in and shows.
        requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationRouteInformationLinearLayout)!!.hideView()
    }

    override fun clearRoute2() {
        (activity as MainActivity).checkLocationSettings()
    }

    override fun showServiceNotSupported() {

    }

    override fun hideTariffs() {
        // Opens BonusPaymentFragment through the child fragment manager with no tag.
        BonusPaymentFragment().show(childFragmentManager, null)
    }

    /**
     * Shows the scheduled-time panel in place of the clock icon, with the time as HH:mm and a day
     * label. The reverse is resetMap2.
     */
    override fun showErrorMessage(timestamp: String) {
        requireView().findViewById<ConstraintLayout>(R.id.fragmentOrderCreationTimerConstraintLayout)!!.showIfHidden()

        requireView().findViewById<ImageView>(R.id.fragmentOrderCreationTimeOrderImageView)!!.hideIfVisible()

        requireView().findViewById<TextView>(R.id.fragmentOrderCreationTimerTimeTextView)!!.text =
            timestamp.formatTimeHHmm()

        // Current epoch milliseconds. It is turned into a decimal string so that the same
        // formatDateDotted String extension can be applied to it as to timestamp.
        val calendar = System.currentTimeMillis()

        requireView().findViewById<TextView>(R.id.fragmentOrderCreationTimerDayTextView)!!.text =
            when {
                // The dotted date of now, now + 86,400,000 ms and now + 172,800,000 ms is compared
                // with the timestamp's dotted date. The first match gives today, tomorrow or the
                // day after, and otherwise the dotted date itself is shown. The Int products stay
                // below Int.MAX_VALUE before they are added to the Long.
                calendar.toString().formatDateDotted().contains(timestamp.formatDateDotted()) -> {
                    getString(R.string.today)
                }
                (calendar + 1 * 24 * 60 * 60 * 1000).toString().formatDateDotted().contains(
                    timestamp.formatDateDotted()
                ) -> {
                    getString(R.string.time_picker_tomorrow)
                }
                (calendar + 2 * 24 * 60 * 60 * 1000).toString().formatDateDotted().contains(
                    timestamp.formatDateDotted()
                ) -> {
                    getString(R.string.after_tomorrow)
                }
                else -> {
                    timestamp.formatDateDotted()
                }
            }

        // The timer panel has changed the panel height, so the map padding must be measured again.
        updateContentHeight()
    }

    override fun showClientAddress(clientAddress: ClientAddress, editMode: Boolean) {
        clientAddress.clientAddress.apply {
            // getTitleAndSubtitle is called twice and returns its pair each time. The first value
            // is the title, used for the address name, and the second is the subtitle, used for
            // the secondary line.
            val projection = getTitleAndSubtitle().first
            val address = getTitleAndSubtitle().second

            val departureTextView =
                requireView().findViewById<TextView>(R.id.fragmentOrderCreationCityDepartureAddressTextView)

            // In edit mode the secondary line shows the subtitle. Outside edit mode it is empty
            // without a pickup point and shows displayName with one.
            departureTextView!!.text = when {
                editMode -> address
                clientAddress.pickupPointId == null -> ""
                else -> displayName
            }

            // The secondary line is kept only when the subtitle adds something, that is, when it
            // is non-empty and differs from the title. The name view then gets 2 lines for a
            // pickup point and 1 otherwise. When the subtitle is empty or repeats the title, the
            // secondary line is hidden and the name view may use 2 lines.
            if (address.isNotEmpty() && address != projection) {
                departureTextView!!.show()

                requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressNameTextView)!!
                    .apply {
                        isSingleLine = false

                        ellipsize = TextUtils.TruncateAt.END

                        if (clientAddress.pickupPointId != null)
                            maxLines = 2
                        else maxLines = 1
                    }
            } else {
                requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressNameTextView)!!
                    .apply {
                        isSingleLine = false

                        ellipsize = TextUtils.TruncateAt.END

                        maxLines = 2
                    }

                departureTextView.hideView()
            }

            // This check runs after the branches above. Outside edit mode with no pickup point the
            // text is "", so the line is hidden even when the first branch showed it.
            if (departureTextView!!.text.isNullOrEmpty())
                departureTextView.hideView()

            requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressNameTextView)!!.apply {
                text = projection
            }

        }

        requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressCommentTextView)!!
            .apply {
                val comment = clientAddress.details
                var commentString = ""
                var frontDoorString = ""
                var flatString = ""
                // Entrance and flat are used only when they are not blank, and each is wrapped in
                // its own format string.
                if (!comment.entrance.isNullOrBlank())
                   frontDoorString = getString(R.string.order_creation_front_door_acronym, comment.entrance)

                if (!comment.flat.isNullOrBlank())
                    flatString = getString(R.string.order_creation_flat_acronym, comment.flat)

                // A non-null comment is added as it is. An empty comment adds nothing in the
                // builder below.
                comment.comment?.let { commentString += it }

                val builder = StringBuilder()
                // The parts are joined in the order entrance, flat, comment, and each of the first
                // two is followed by a space. With only an entrance set, the text is the entrance
                // part plus one trailing space.
                if (frontDoorString.isNotEmpty())
                    builder.append("$frontDoorString ")
                if (flatString.isNotEmpty())
                    builder.append("$flatString ")
                if (commentString.isNotEmpty())
                    builder.append(commentString)
                text = builder.toString()

                // isNotBlank hides the line when every part is missing, and also when only a
                // whitespace comment is present.
                if (builder.isNotBlank()) {
                    this!!.show()
                } else this.hideView()
            }

        updateContentHeight()
    }

    override fun showPaymentMethod(typePaymentMethod: PaymentMethod) {

        // Each branch sets the title and icon from its smart-cast subtype in the same way. A
        // PaymentMethod of any subtype not listed matches no branch and leaves the row unchanged.
        when (typePaymentMethod) {
            is CardPaymentMethod -> {
                requireView().findViewById<TextView>(R.id.fragmentOrderCreationPaymentMethodNameTextView)!!.text =
                    typePaymentMethod.title(resources)

                requireView().findViewById<ImageView>(R.id.fragmentOrderCreationPaymentMethodImageView)!!
                    .setImageResource(
                        typePaymentMethod.iconRes
                    )
            }

            is NamedPaymentMethod -> {
                requireView().findViewById<TextView>(R.id.fragmentOrderCreationPaymentMethodNameTextView)!!.text =
                    typePaymentMethod.title(resources)

                requireView().findViewById<ImageView>(R.id.fragmentOrderCreationPaymentMethodImageView)!!
                    .setImageResource(
                        typePaymentMethod.iconRes
                    )
            }

            is ResourcePaymentMethod -> {
                requireView().findViewById<TextView>(R.id.fragmentOrderCreationPaymentMethodNameTextView)!!.text =
                    typePaymentMethod.title(resources)

                requireView().findViewById<ImageView>(R.id.fragmentOrderCreationPaymentMethodImageView)!!
                    .setImageResource(
                        typePaymentMethod.iconRes
                    )
            }

            is OtherPaymentMethod -> {
                requireView().findViewById<TextView>(R.id.fragmentOrderCreationPaymentMethodNameTextView)!!.text =
                    typePaymentMethod.title(resources)

                requireView().findViewById<ImageView>(R.id.fragmentOrderCreationPaymentMethodImageView)!!
                    .setImageResource(
                        typePaymentMethod.iconRes
                    )
            }
        }
    }

    override fun setDestinationText(text: String?) {
        // A non-null text shows the second line on the order button and sets its weightSum to 10.
        // A null text hides the line and sets weightSum to 6, so the children's layout weights are
        // divided by a different total.
        text?.let {
            requireView().findViewById<TextView>(R.id.fragmentOrderCreationButtonOrderBottomTextView)!!.text =
                it

            requireView().findViewById<TextView>(R.id.fragmentOrderCreationButtonOrderBottomTextView)!!.show()
            requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationButtonLinearLayout)!!.weightSum =
                10f
        } ?: run {
            requireView().findViewById<TextView>(R.id.fragmentOrderCreationButtonOrderBottomTextView)!!.hideView()
            requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationButtonLinearLayout)!!.weightSum =
                6f
        }
    }

    override fun setSearchText(text: String) {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationOptionsCountTextView)!!.text = text
    }

    override fun setTitleRes(titleRes: Int) {
        // Falls back to Color.WHITE when the fragment has no context, so the title is still
        // written.
        val color: Int = context?.let { ContextCompat.getColor(it, R.color.text_white) } ?: Color.WHITE
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressDestinationNameTextView)!!
            .apply {
                text = getString(titleRes)
                setTextColor(color)
            }

    }

    override fun setBookButtonText() {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationButtonToOrderTextView)!!
            .setText(R.string.to_book)
    }

    override fun showTariffDescription() {
        // Shows the not-enough-money dialog, and does nothing without a context. Pressing OK asks
        // the presenter to reset the order.
        val lContext = context ?: return
        notEnoughMoneyDialog?.dismiss()
        val builder = DialogBuilder(lContext)
        builder.setMessage(getString(R.string.not_enough_money))
        builder.setPositiveText(getString(R.string.ok))
        builder.setPositiveAction {
            presenter.resetOrder()
        }
        notEnoughMoneyDialog = builder.build()
        notEnoughMoneyDialog!!.show()
    }

    override fun hideTariffDescription() {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationButtonToOrderTextView)!!
            .setText(R.string.fr_send_button_text)
    }

    override fun showPriceWarning() {
        val lContext = context ?: return
        // Returns here whenever a debt dialog has ever been built for this fragment instance,
        // including after that dialog was dismissed.
        if (debtDialog != null)
            return

        debtDialog?.dismiss()

        val builder = DialogBuilder(lContext)
        builder.setTitle(getString(R.string.dialog_alert_in_debt_title))
        builder.setMessage(getString(R.string.dialog_alert_in_debt_info))
        builder.setNegativeText(getString(R.string.dialog_close))
        builder.setPositiveText(getString(R.string.dialog_pay_for_debt))
        // The positive button opens replenishment. The negative button only closes the dialog.
        builder.setPositiveAction {
            presenter.openReplenishment()
        }

        debtDialog = builder.build()
        debtDialog!!.show()
    }

    override fun hideLoading4() {
        requireView().findViewById<ImageView>(R.id.fragmentOrderCreationAddDestinationAddressImageView)!!.hideView()
    }

    override fun showOrderDetails() {
        requireView().findViewById<ImageView>(R.id.fragmentOrderCreationAddDestinationAddressImageView)!!.show()
    }

    override fun resetMap2() {
        // Reverses showErrorMessage: the timer panel is hidden, the clock icon comes back, and the
        // panel height is measured again.
        requireView().findViewById<ConstraintLayout>(R.id.fragmentOrderCreationTimerConstraintLayout)!!.hideIfVisible()

        requireView().findViewById<ImageView>(R.id.fragmentOrderCreationTimeOrderImageView)!!.showIfHidden()
        updateContentHeight()
    }

    override fun showTitle(distance: String) {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationRouteInformationTextView)!!.text =
            String.format(getString(R.string.f_r_info_km), distance)

        requireView().findViewById<LinearLayout>(R.id.fragmentOrderCreationRouteInformationLinearLayout)!!.show()
    }

    override fun setButtonColor(colorRes: Int) {
        // Returns before touching any view when the fragment has no context.
        val color: Int = ContextCompat.getColor(context ?: return, colorRes)
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationAddressDestinationNameTextView)!!
            .setTextColor(color)
    }

    override fun hideBottomSheet() {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationCityDestinationAddressTextView)!!.hideView()
    }

    override fun showAddressText(text: String) {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationCityDestinationAddressTextView)!!.text =
            text

        requireView().findViewById<TextView>(R.id.fragmentOrderCreationCityDestinationAddressTextView)!!.show()
    }

    override fun setOrderButtonEnabled(enabled: Boolean) {
        val ivCheck =
            requireView().findViewById<ImageView>(R.id.fragmentOrderCreationOptionsCommentCheckMarkImageView)
        // Only toggles the check mark icon next to the options. The extra argument passed to
        // hideView when hiding is not explained here.
        if (enabled) ivCheck!!.show() else ivCheck!!.hideView(true)
    }

    override fun hideKeyboard() {
        // Dims the locate-me button to 0.7 alpha and binds its tap to a permission request.
        // hideTariffsList restores alpha 1 and the current-location action.
        requireView().findViewById<ImageView>(R.id.locateMeImageView)!!.apply { alpha = 0.7f }
            .apply {
                setOnClickAction {
                    presenter.requestPermissions()
                }
            }
    }

    override fun showPriceChangeDialog() {
        val lContext = context ?: return
        priceChangeDialog?.dismiss()
        val builder = DialogBuilder(lContext)
        builder.setMessage(getString(R.string.price_change))
        builder.setPositiveText(getString(R.string.ok))
        builder.setPositiveAction {
            // Pressing OK reloads the tariff estimates through showNoTariffs.
            showNoTariffs()
        }
        priceChangeDialog = builder.build()
        priceChangeDialog!!.show()
    }

    override fun hideDestinationCity() {
        requireView().findViewById<TextView>(R.id.fragmentOrderCreationCityDestinationAddressTextView)!!.hideView()
    }

    override fun hideTariffsList() {
        requireView().findViewById<ImageView>(R.id.locateMeImageView)!!.apply { alpha = 1f }.apply {
            setOnClickAction {
                presenter.showCurrentLocation()
            }
        }
    }

    override fun showNoTariffs() {
        // Uses view?. so the call does nothing once the view is gone, for example when a dialog
        // button is pressed after onDestroyView.
        view?.findViewById<TariffRecycler>(R.id.fragmentOrderCreationTariffsRecyclerView)
            ?.reloadEstimates()
    }

    override fun updateTariffs(tariffs: List<Tariff>, position: Int) {

        val tariffDescriptionView = view?.findViewById<TariffDescriptionView>(
            R.id.fragmentOrderCreationTariffDescriptionView
        )

        if (tariffDescriptionView == null) {
            return
        } else {
            // The 30 ms delay defers setTariffs to a later message on the view's queue. The posted
            // lambda holds the view it was given.
            tariffDescriptionView.postDelayed({
                tariffDescriptionView.setTariffs(tariffs, position)
            }, 30)
        }
    }

    override fun showTariffs(tariffs: List<Tariff>, prevIndex: Int) {
        val tariffRecycler = requireView().findViewById<TariffRecycler>(
            R.id.fragmentOrderCreationTariffsRecyclerView
        )!!

        tariffRecycler.apply {
            // The previous index is selected before the list is replaced. Estimates are reloaded
            // 50 ms after that.
            selectPosition(prevIndex)
            setTariffs(tariffs)
            postDelayed({
                reloadEstimates()
            }, 50)
        }
    }

    override fun showFareHint(text: String, specBoundaryChar: Int) {
        val textView =
            view?.findViewById<TextView>(R.id.fragmentOrderCreationAddressDestinationNameTextView)
                ?: return

        // Each call registers its own listener, which runs on the next layout pass of the view
        // tree.
        textView.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                // Marks every '#' in the hint with an image span
                override fun onGlobalLayout() {
                    val localTextView =
                        view?.findViewById<TextView>(R.id.fragmentOrderCreationAddressDestinationNameTextView)
                            ?: return

                    // The listener removes itself so it runs only once. Without this it would
                    // restyle the text on every layout pass.
                    localTextView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    val spannableFullHint = SpannableString(text)

                    for (index in text.indices) {
                        if (text[index] == '#') {
                            // Without a context the '#' is left as plain text. Each span covers
                            // one character, so in "a#b" it covers index 1 up to index 2.
                            val arrowSpan = context?.let {
                                ArrowImageSpan(it)
                            } ?: continue
                            spannableFullHint.setSpan(
                                arrowSpan,
                                index,
                                index + 1,
                                Spanned.SPAN_COMPOSING
                            )
                        }
                    }

                    localTextView.text = spannableFullHint

                    // Posted so that the runnable sees the text after the new spans have been laid
                    // out. specBoundaryChar is passed through to it unchanged.
                    localTextView.post(
                        OrderCreationAddressTextRunnable(
                            localTextView,
                            this@OrderCreationMapFragment,
                            specBoundaryChar
                        )
                    )

                    // The hint may change the height of the destination row, so the panel size is
                    // measured again.
                    updateContentHeight()
                }
            })
    }

    override fun drawRoute(route: List<Point2>, addressPositionList: List<Point2>) {
        // Uses colorGrey from the context, or Color.BLACK without one. The stroke is 4 dp
        // converted to pixels.
        val colorCyan = context?.let {
            ContextCompat.getColor(it, R.color.colorGrey)
        } ?: Color.BLACK


        val widthPx: Float = resources!!.dpToPx(4f).toFloat()
        val polyline = Polyline(colorCyan, widthPx, route)

        // The fragment only builds the Polyline. The presenter draws it together with the address
        // points.
        presenter.drawRoute(polyline, addressPositionList)
    }

    /**
     * Measures after the next layout pass, because heights read right after a visibility change
     * still show the old layout.
     */
    private fun updateContentHeight() {
        val constraintLayout =
            view?.findViewById<ConstraintLayout>(
                R.id.fragmentOrderCreationMainViewConstraintLayout
            )
        // Without a view nothing is registered, and contentHeight keeps its old value.
        constraintLayout?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val localConstraintLayout =
                            view?.findViewById<ConstraintLayout>(
                                R.id.fragmentOrderCreationMainViewConstraintLayout
                            ) ?: return

                        localConstraintLayout.viewTreeObserver
                            ?.removeOnGlobalLayoutListener(this)

                        val mainViewHeight = localConstraintLayout.height
                        val detailsViewHeight =
                            view?.findViewById<ConstraintLayout>(
                                R.id.fragmentOrderCreationDetailsConstraintLayout
                            )?.height ?: 0
                        // This local value shadows the field, which is why the field is reached
                        // through this@OrderCreationMapFragment. A missing details panel counts as
                        // 0.
                        val contentHeight = mainViewHeight + detailsViewHeight
                        // The padding is pushed only on a change. For example, a 300 px main panel
                        // plus a 200 px details panel gives 500. If pxToDp returns 250 for that,
                        // the padding is 258, and the route is refreshed so that it fits above the
                        // panels.
                        if (this@OrderCreationMapFragment.contentHeight != contentHeight) {
                            this@OrderCreationMapFragment.contentHeight = contentHeight
                            val bottomPadding =
                                resources.pxToDp(contentHeight).toFloat() + 8f
                            this@OrderCreationMapFragment.presenter.setBottomPadding(
                                bottomPadding
                            )
                            this@OrderCreationMapFragment.presenter.refreshRouteView()
                        }
                    }
                }
            )
        }
    }

    companion object {
        /**
         * Starting value of contentHeight, in pixels.
         */
        const val INITIAL_CONTENT_HEIGHT = 0
    }
}
