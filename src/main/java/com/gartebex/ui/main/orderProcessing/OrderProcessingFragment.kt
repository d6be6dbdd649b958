/*
 * Screen for an order in progress, built on a map fragment, with a draggable bottom sheet, a price
 * area that swaps between two scenes, and several confirmation dialogs. OrderProcessingPresenter
 * drives it through the OrderProcessingView callbacks, and the fragment sends taps back to the
 * presenter. Some taps go through presenter.viewState and end in this fragment's own methods, such
 * as setStatusColor or closeScreen. Scenes and the sheet behavior are created in onViewCreated, so
 * every method that touches them needs that step done first. Dialog handles are kept in fields so
 * they can be replaced and dismissed, including in onDestroyView.
 */
package com.gartebex.ui.main.orderProcessing

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.gartebex.AppConfig
import com.gartebex.OrderState
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.model.Cost
import com.gartebex.model.PriceItem as ResultCheckItem
import com.gartebex.model.Ride
import com.gartebex.ui.common.map.BaseMapFragment
import com.gartebex.ui.common.map.mapImplementation.MapImplementationFragment
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment
import com.gartebex.ui.main.MainActivity
import com.gartebex.util.dpToPx
import com.gartebex.util.formatPrice
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showIfHidden
import com.gartebex.util.showSnackbar
import com.gartebex.util.tintWithPrimaryColor
import kotlinx.android.synthetic.main.fragment_order_status_processing.*
import moxy.presenter.InjectPresenter
import java.math.BigDecimal
import java.util.Locale

/**
 * Most view callbacks set one text or one visibility. The dialog, scene and bottom-sheet methods
 * keep their state in the fields below.
 */
class OrderProcessingFragment : BaseMapFragment<OrderProcessingView, OrderProcessingPresenter>(), OrderProcessingView {
    // region Properties
    @InjectPresenter
    override lateinit var presenter: OrderProcessingPresenter

    /**
     * Handles for the three confirmation dialogs. Each one is dismissed before it is rebuilt, so
     * only the newest of each kind is held.
     */
    private var callTypeDialog: AlertDialogHandle? = null
    private var callDriverDialog: AlertDialogHandle? = null
    private var deleteOrderDialog: AlertDialogHandle? = null

    /**
     * Two scenes that share the root orderStatusFixPriceSceneRoot: one for the price-adjust dialog
     * and one for the compact button. They are assigned in onViewCreated and read by
     * showDriverSearch, showRetryDialog, showPriceDetails, showPrice and
     * bindFixPriceDialogListeners.
     */
    private lateinit var fixPriceDialogScene: Scene
    private lateinit var fixPriceButtonScene: Scene

    /**
     * Set in onViewCreated and null before then, so calls made through ?. are skipped until then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Holds the sheet built most recently by showOrderDetails; showMap and onDestroyView dismiss
     * it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Exposed through layoutResId.
     */
    private val layoutId = R.layout.fragment_order_status_processing
    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments, no id reaches the presenter. getLong returns 0 if the key
        // is missing from the bundle.
        arguments?.let {
            val orderId = it.getLong("idOrderInfo")
            presenter.setOrderId(orderId)
        }
    }

    override fun onDestroyView() {
        // Closes every dialog and sheet held in the fields so that none stays open after the view
        // is gone.
        super.onDestroyView()
        callTypeDialog?.dismiss()
        callDriverDialog?.dismiss()
        deleteOrderDialog?.dismiss()
        bottomSheetDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both scenes share one root, so sceneRoot.findViewById on either scene searches whatever
        // layout is in that root at the moment.
        this.fixPriceDialogScene = Scene.getSceneForLayout(orderStatusFixPriceSceneRoot, R.layout.scene_fix_price_dialog, requireContext())
        this.fixPriceButtonScene = Scene.getSceneForLayout(orderStatusFixPriceSceneRoot, R.layout.scene_fix_price_button, requireContext())

        // BottomSheetBehavior.from throws if the layout has no BottomSheetBehavior attached in its
        // CoordinatorLayout params.
        this.bottomSheetBehavior = BottomSheetBehavior.from(orderStatusBottomSheetLinearLayout)

        // A header tap toggles the sheet through viewState, which calls back into setStatusColor.
        // An expanded sheet collapses. Every other state, including collapsed, dragging or hidden,
        // asks for expanded.
        orderStatusHeaderView.setOnClickAction {
            bottomSheetBehavior?.let {
                when (it.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> presenter.viewState.setStatusColor(BottomSheetBehavior.STATE_COLLAPSED)
                    else -> presenter.viewState.setStatusColor(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }

        // The tap does not delete directly: viewState leads to closeScreen, which asks for
        // confirmation first.
        orderStatusButtonDeleteOrderTextView.setOnClickAction { presenter.viewState.closeScreen() }

        // Each of these taps goes to a presenter action; the chat icon uses a listener object that
        // holds this fragment.
        orderStatusCallImageView.setOnClickAction { presenter.applyAppLocale() }
        orderStatusChatImageView.setOnClickListener(OrderProcessingPrimaryClickListener(this))
        orderStatusZoomPlusImageView.setOnClickAction { presenter.enableMapAutoFollow() }
        orderStatusZoomMinusImageView.setOnClickAction { presenter.disableMapAutoFollow() }
        orderStatusButtonChangeOrderTextView.setOnClickAction { presenter.showPaymentDetails() }

        // ?. skips setup when the synthetic lookup finds no such view in the current layout. A tap
        // opens the price-adjust scene.
        orderStatusFixedPriceImageView?.setBackgroundResource(R.drawable.ic_fixed_price_animated)
        orderStatusFixedPriceImageView?.setOnClickAction { this.showDriverSearch() }

        // Back navigation uses a listener that holds the root view and this fragment.
        setupToolbar(toolbar,  iconRes = blackBackIcon, navigationOnClickListener = OrderProcessingHideKeyboardClickListener(view, this))
        // Called directly, this hides the scene root, so the price area starts hidden until
        // hideBackButton shows it.
        showCancelDialog()

    }
    // endregion

    override fun showOrderCreated() {
        // Sets the animation to loop without end, then hides it; showOrderSent later plays or
        // hides it depending on the order state.
        orderStatusLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE)
        orderStatusLottieAnimationView.hideView()
    }

    override fun showCarSearching() {
        // Every method that builds a dialog returns early like this when the fragment has no
        // context.
        val context = context ?: return

        // Any earlier call-driver dialog is dismissed before the handle is replaced. Only "yes"
        // has an action, presenter.refreshPayment.
        callDriverDialog?.dismiss()
        callDriverDialog = DialogBuilder(context).apply {
            setTitle(getString(R.string.dialog_menu_call_driver_title))
            setMessage(getString(R.string.dialog_menu_call_driver_dialog_message))
            setNegativeText(getString(R.string.no))
            setPositiveText(getString(R.string.yes))
            setPositiveAction { presenter.refreshPayment() }
        }.build()

        callDriverDialog?.show()
    }

    override fun setLocale(locale: Locale) {
        val context = context ?: return

        callTypeDialog?.dismiss()
        callTypeDialog = DialogBuilder(context).apply {
            // Title and button labels are upper-cased with the given locale, so letter case
            // follows that locale's rules. The message is left empty.
            setTitle(getString(R.string.choose_call_type).toUpperCase(locale))
            setMessage("")
            setNegativeText(getString(R.string.dialog_driver).toUpperCase(locale))
            setPositiveText(getString(R.string.dialog_dispatcher).toUpperCase(locale))
            // The driver button runs updateAssignmentMode and the dispatcher button runs
            // clearMapState.
            setNegativeAction { presenter.updateAssignmentMode() }
            setPositiveAction { presenter.clearMapState() }
        }.build()

        callTypeDialog?.show()
    }

    override fun showMessage(idMessage: Int) {
        // Error-free messages go to a snackbar on the constraint layout, while hideLoadingDialog
        // uses the coordinator layout.
        orderStatusConstraintLayout.showSnackbar(getString(idMessage))
    }

    override val layoutResId: Int get() = layoutId

    override fun showMap() {
        (activity as MainActivity).dismissCallDispatcherDialog()

        // Dismisses the sheet and the call dialogs but leaves deleteOrderDialog open.
        bottomSheetDialog?.dismiss()

        callTypeDialog?.dismiss()
        callDriverDialog?.dismiss()
    }

    override fun showCancelDialog() {
        // Hides the price scene root; hideBackButton shows it again.
        orderStatusFixPriceSceneRoot.hideView(true)
    }

    override fun hideBackButton() {
        orderStatusFixPriceSceneRoot.show()
    }

    override fun setLoading(loading: Boolean) {
        // The car container is visible while loading is true and hidden otherwise.
        if (loading) {
            itemCarContLinearLayout.show()
        } else {
            itemCarContLinearLayout.hideView()
        }
    }

    override fun showPhone(alias: String) {
        // Each of these setters copies its argument into a single text view. The parameter name
        // does not decide the view: this one writes the brand view.
        orderStatusItemBrandTextView.text = alias
    }

    override fun showStatusText(color: String) {
        orderStatusItemColorTextView.text = color
    }

    override fun showTitle(formatRegNum: String) {
        // Joins the localized label and the registration number with a space.
        orderStatusRegNumInfoTextView.text = "${getString(R.string.order_processing_num)} $formatRegNum"
    }

    override fun showErrorText(valueDopInfoCar: String) {
        orderStatusSearchInfoText.text = valueDopInfoCar
    }

    override fun showDriverName(paymentText: String) {
        orderStatusNamePayTextView.text = paymentText
    }

    override fun hideCarSearching() {
        // Shows the separator and the change-order button; showBackButton hides the same two
        // views.
        orderStatusSeparationLineView.showIfHidden()
        orderStatusButtonChangeOrderTextView.showIfHidden()
    }

    override fun showDriverSearch() {
        // Switches to the price-adjust scene. ChangeBounds runs, then Fade, each for 100 ms
        // because the set's duration applies to both, so the switch takes about 200 ms in total.
        TransitionManager.go(fixPriceDialogScene, TransitionSet().apply {
            ordering = TransitionSet.ORDERING_SEQUENTIAL
            addTransition(ChangeBounds())
            addTransition(Fade())
            duration = 100L
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // The presenter is told as the transition starts.
                    presenter.showOrderSummary()
                }

                override fun onTransitionEnd(transition: Transition) {
                    // Entering a layout scene inflates new views each time, so the buttons can
                    // only be wired after the swap ends.
                    bindFixPriceDialogListeners()
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        })
    }

    override fun hideLoadingDialog() {
        // Only shows the call-driver error snackbar; nothing is hidden here.
        orderStatusCoordinatorLayout.showSnackbar(resources.getString(R.string.dialog_menu_call_driver_error))
    }

    override fun showDestinationAddress(inputPhone: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, and
        // the chooser lets the user pick an app.
        val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$inputPhone"))
        startActivity(Intent.createChooser(phoneIntent, getString(R.string.call)))
    }

    override fun showTimerFinished() {
        // The chat badge is shown here and hidden by hideRetry.
        orderStatusChatBadgeImageView.show()
    }

    override fun hideRetry() {
        orderStatusChatBadgeImageView.hideView()
    }

    override fun hideKeyboard() {
        // The call icon is hidden here and shown by showLoader.
        orderStatusCallImageView.hideView()
    }

    override fun showLoader() {
        orderStatusCallImageView.show()
    }

    override fun showCancelled() {
        // Replaces whatever is in the map container with a new MapImplementationFragment; commit
        // applies it later, not during this call.
        childFragmentManager.beginTransaction()
                .replace(R.id.orderStatusContMapsFrameLayout, MapImplementationFragment())
                .commit()
    }

    override fun showBackButton() {
        // Runs the dismissals in showMap, then reverses hideCarSearching.
        showMap()

        orderStatusSeparationLineView.hideView()
        orderStatusButtonChangeOrderTextView.hideView()
    }

    override fun showOrderState(orderInfo: Ride) {
        // Clears both containers before new child fragments are added; ?. skips a container that
        // is missing.
        orderStatusOptionsContLinearLayout?.removeAllViews()
        orderStatusAddressContLinearLayout?.removeAllViews()

        val transaction = childFragmentManager.beginTransaction()

        @Suppress("UNCHECKED_CAST")
        val resultCheckItems = orderInfo.cost.details?.map { ResultCheckItem(it.title, it.cost) } as ArrayList<ResultCheckItem>?
        val orderCheckFragment = WidgetOrderCheckFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("resultCheckItems", resultCheckItems)
                // The additional list passed here is always null.
                putParcelableArrayList("additionalResultCheckItems", null)
            }
        }
        // Both replacements share one transaction. commitNow applies them before this method
        // returns.
        transaction.replace(R.id.orderStatusOptionsContLinearLayout, orderCheckFragment)

        WidgetListAddressFragment()
                .apply {
                    arguments = Bundle().apply {
                        // The route travels as a Gson JSON string, not as parcelables.
                        putString("addressesList", Gson().toJson(orderInfo.route))
                    }
                }
                .also { transaction.replace(R.id.orderStatusAddressContLinearLayout, it) }
        transaction.commitNow()
    }

    override fun showRetryDialog() {
        // Switches back to the compact button scene, with fade and bounds change running together
        // for 100 ms.
        TransitionManager.go(fixPriceButtonScene, TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(Fade())
            addTransition(ChangeBounds())
            duration = 100L
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    // The button view is new after each swap, so its tap is wired again here,
                    // pointing back to showDriverSearch. The two scenes form a loop.
                    val orderStatusFixedPriceImageView = fixPriceButtonScene.sceneRoot.findViewById<View>(R.id.orderStatusFixedPriceImageView)!!
                    orderStatusFixedPriceImageView.setOnClickAction { showDriverSearch() }
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}

            })
        })
    }

    override fun showPriceDetails(cost: Cost, costChangeStep: BigDecimal, currencySign: String) {
        // The same step label fills both the plus and minus texts, for example the formatted step
        // followed by a space and the sign.
        val fixPriceStep = "${costChangeStep.formatPrice()} $currencySign"
        // These lookups use the dialog scene's root, so they only find views while that scene is
        // the one shown.
        fixPriceDialogScene.sceneRoot.findViewById<TextView>(R.id.orderStatusPlusPriceTextView)!!.text = fixPriceStep
        fixPriceDialogScene.sceneRoot.findViewById<TextView>(R.id.orderStatusMinusPriceTextView)!!.text = fixPriceStep

        // Uses the fixed price when it is set and the regular amount otherwise; for example, a
        // null fixed price with amount 300 shows the formatted 300.
        val fixedPrice = "${(cost.fixed ?: cost.amount).formatPrice()} $currencySign"
        fixPriceDialogScene.sceneRoot.findViewById<TextView>(R.id.orderStatusPriceTextView)!!.text = fixedPrice
    }

    override fun showPrice(fixedCost: BigDecimal, currencySign: String) {
        val fixedPrice = "${fixedCost.formatPrice()} $currencySign"
        // Updates only the central price, leaving the step labels set by showPriceDetails
        // unchanged.
        fixPriceDialogScene.sceneRoot.findViewById<TextView>(R.id.orderStatusPriceTextView)!!.text = fixedPrice
    }

    override fun showOrderDetails(currentOrderState: OrderState, forceShow: Boolean) {
        val context = context ?: return

        // A new sheet is built on each call. The layout uses the coordinator layout for its params
        // but is not attached to it.
        bottomSheetDialog = BottomSheetDialog(context)
        val changeOrderParamsView = layoutInflater.inflate(R.layout.dialog_change_order_params, orderStatusCoordinatorLayout, false)

        // Close dismisses the sheet, and each row below sends its tap to a presenter action.
        changeOrderParamsView.findViewById<ImageView>(R.id.dialogChangeOrderParamsCloseImageView)!!.setOnClickAction {
            bottomSheetDialog?.dismiss()
        }

        changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangePaymentMethodTextView)!!.setOnClickAction {
            presenter.openPaymentSelection()
        }

        changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsAddressDetailsTextView)!!.setOnClickAction {
            presenter.openAddressDetailsEdit()
        }

        changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangeOptionsTextView)!!.setOnClickAction {
            presenter.openOrderOptions()
        }

        changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangeCommentTextView)!!.setOnClickAction {
            presenter.openOrderComment()
        }

        // The destination row is shown and clickable only for WORK. The ordinal switch below can
        // override this.
        if (currentOrderState == OrderState.WORK) {
            changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsDestinationAddressesTextView)!!.show()
            changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsDestinationAddressesTextView)!!.setOnClickAction {
                presenter.openDestinationAddresses()
            }
        } else {
            changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsDestinationAddressesTextView)!!.hideView()
        }

        // The payment row is hidden whenever forceShow is true, or when the state id is not in
        // AppConfig.changePaymentMethodStatusCode; a null id counts as 1.
        if ((currentOrderState.stateId ?: 1) !in AppConfig.changePaymentMethodStatusCode || forceShow) {
            changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangePaymentMethodTextView)!!.hideView()
        }

        // Branches follow the position of the state within OrderState
        when (currentOrderState.ordinal) {
            // Ordinals 1, 7 and 8 keep the rows as they were set above.
            1, 7, 8 -> {
            }
            // Ordinal 2 also hides the destination and options rows.
            2 -> {
                changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsDestinationAddressesTextView)!!.hideView()
                changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangeOptionsTextView)!!.hideView()
            }
            else -> {
                if (currentOrderState == OrderState.WORK) {
                    changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsDestinationAddressesTextView)!!.show()
                } else {
                    changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsDestinationAddressesTextView)!!.hideView()
                }
                changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsAddressDetailsTextView)!!.hideView()
                changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangeOptionsTextView)!!.hideView()
                changeOrderParamsView.findViewById<TextView>(R.id.dialogChangeOrderParamsChangeCommentTextView)!!.hideView()
            }
        }

        // The content is attached before show so the sheet opens with all rows already configured.
        bottomSheetDialog?.setContentView(changeOrderParamsView)
        bottomSheetDialog?.show()
    }

    override fun showOrderInfo(orderState: OrderState, preOrderTime: String) {
        // The icon always comes from the state. The main text changes only when stateText is
        // non-null, so a null keeps the previous text.
        orderStatusStatusImageView.setImageResource(orderState.imageResource)
        orderState.stateText?.let(orderStatusStateTextView::setText)
        // For PRE_ORDER, the time is formatted into the resource; other states use the resource
        // unchanged. A null stateAdditionalText skips the let, and the elvis hides the view.
        orderState.stateAdditionalText?.let { infoText ->

            if (orderState == OrderState.PRE_ORDER) {
                getString(infoText, preOrderTime).also {
                    orderStatusStateAdditionalTextView.text = it
                }
            } else {
                orderStatusStateAdditionalTextView.setText(infoText)
            }

            orderStatusStateAdditionalTextView.show()
        } ?: orderStatusStateAdditionalTextView.hideView()

        // The pre-order time line appears only for RESERVED with a non-empty time. A PRE_ORDER
        // state hides it here, because its time goes into the additional text instead.
        if (preOrderTime.isNotEmpty() && orderState == OrderState.RESERVED) {
            getString(R.string.order_for, preOrderTime).also(orderStatusPreOrderTimeTextView::setText)
            orderStatusPreOrderTimeTextView.show()
        } else {
            orderStatusPreOrderTimeTextView.hideView()
        }
    }

    override fun showAlert(comment: String) {
        orderStatusCommentRouteContTextView.text = comment
    }

    override fun showProgress(sizeSp: Int, sizeFactor: Float) {
        // TextView.setTextSize(int, float) reads its first argument as a TypedValue unit and the
        // second as the size.
        orderStatusCostPrefixTextView.setTextSize(sizeSp, sizeFactor)

        // Needs a LinearLayout parent. The margin is changed on the existing params object, and
        // the layout request from setTextSize picks it up.
        val layoutParams = orderStatusCostPrefixTextView.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(resources.dpToPx(8f), 0, 0, 0)
    }

    override fun showError(prefixText: String) {
        orderStatusCostPrefixTextView.text = prefixText
    }

    override fun showCarInfo(valueSummRub: String) {
        // The price is split across views: the whole part goes here, the decimals in
        // showPriceDecimals and the sign in showSubtitle.
        orderStatusCostValueTextView.text = valueSummRub
    }

    override fun showPriceDecimals(valueSummKop: String) {
        orderStatusCostValueKopTextView.text = valueSummKop
    }

    override fun showSubtitle(sign: String) {
        orderStatusCostCurrencyShortTextView.text = sign
    }

    override fun showToast(bonuses: String) {
        // Formats the bonus amount into the string and reveals the view; no method in this class
        // hides it again.
        orderStatusCostByBonusesTextView.text = getString(R.string.order_processing_paid_by_bonuses, bonuses)
        orderStatusCostByBonusesTextView.show()
    }

    override fun showIcon(resource: Int) {
        with(orderStatusIconPayImageView) {
            // Loads the vector without a theme. VectorDrawableCompat.create returns null if
            // loading fails, which leaves the view with no image, and the view is then tinted.
            setImageDrawable(VectorDrawableCompat.create(resources, resource, null))
            tintWithPrimaryColor()
        }
    }

    override fun setStatusColor(state: Int) {
        // Does nothing before onViewCreated has set the behavior.
        bottomSheetBehavior?.state = state
    }

    override fun showOrderSent(orderState: OrderState) {
        // The animation starts only if it is not already running and is cancelled only if it is,
        // so repeating a state does not restart the loop.
        if (orderState.isShowAnimation) {
            with(orderStatusLottieAnimationView) {
                if (!isAnimating) playAnimation()
                show()
            }
        } else {
            with(orderStatusLottieAnimationView) {
                if (isAnimating) cancelAnimation()
                hideView()
            }
        }

        // The state's flags decide whether the delete button and the zoom controls are visible.
        if (orderState.isShowButtonDeleteOrder) {
            orderStatusButtonDeleteOrderTextView.show()
        } else {
            orderStatusButtonDeleteOrderTextView.hideView()
        }

        if (orderState.isShowButtonZoomMaps) {
            orderStatusZoomFrameLayout.show()
        } else {
            orderStatusZoomFrameLayout.hideView()
        }
    }

    override fun closeScreen() {
        // Builds the delete confirmation. Only "yes" acts, calling presenter.cancelOrder.
        val context = this.context ?: return

        deleteOrderDialog?.dismiss()
        deleteOrderDialog = DialogBuilder(context).apply {
            setTitle(getString(R.string.delete_route))
            setMessage(getString(R.string.help_ordering_deleted))
            setNegativeText(getString(R.string.no))
            setPositiveText(getString(R.string.yes))
            setPositiveAction { presenter.cancelOrder() }
        }.build()

        deleteOrderDialog?.show()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    // region private
    /**
     * Binds click listeners to the dismiss, polygon, minus and plus buttons of the fix price dialog scene.
     */
    private fun bindFixPriceDialogListeners() = with(fixPriceDialogScene) {
        // Dismiss and polygon use setOnClickAction, while minus and plus use setOnClickListener.
        // ?. skips any view that is not in the layout currently inside the root.
        sceneRoot.findViewById<ImageView>(R.id.orderStatusPriceDismissImageView)?.setOnClickAction(RetryClickListener(this@OrderProcessingFragment))
        sceneRoot.findViewById<ImageView>(R.id.orderStatusPricePolygonImageView)?.setOnClickAction(CancelClickListener(this@OrderProcessingFragment))
        sceneRoot.findViewById<ImageView>(R.id.orderStatusMinusPriceImageView)?.setOnClickListener(OrderProcessingTertiaryClickListener(this@OrderProcessingFragment))
        sceneRoot.findViewById<ImageView>(R.id.orderStatusPlusPriceImageView)?.setOnClickListener(OrderProcessingSecondaryClickListener(this@OrderProcessingFragment))
    }
    // endregion
}
