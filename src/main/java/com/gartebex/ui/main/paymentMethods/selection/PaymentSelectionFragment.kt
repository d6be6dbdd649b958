/*
 * Shows the payment methods available for an order on a Moxy screen and passes user actions to
 * PaymentSelectionPresenter. The presenter gets the order id in onCreate. onViewCreated then wires
 * the toolbar, the add-card text and swipe-to-refresh to it. The presenter calls back into the
 * view to fill the list, mark a selected row and open one of two bottom-sheet dialogs whose
 * buttons call presenter methods again. Back presses are always consumed and handed to
 * onContinueClicked.
 */
package com.gartebex.ui.main.paymentMethods.selection

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.DebtPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.showToastRes
import moxy.presenter.InjectPresenter

class PaymentSelectionFragment : BaseFragment(), PaymentSelectionView {

    override val layoutResId = R.layout.fragment_payment_selection

    @InjectPresenter
    lateinit var presenter: PaymentSelectionPresenter

    /**
     * Assigned in onViewCreated; showPaymentMethods and selectPaymentMethod need the view to exist
     * first, or the lateinit access throws.
     */
    private lateinit var paymentRecyclerView: RecyclerView

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments setOrderId is never called; with arguments but no "orderId" key,
        // Bundle.getLong yields 0 and that 0 is passed on.
        arguments?.let {
            val orderId = it.getLong("orderId")
            presenter.setOrderId(orderId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            navigationOnClickListener = PaymentSelectionClickListener(this)
        )

        paymentRecyclerView = requireView().findViewById(R.id.paymentSelectionRecyclerView)
        // Adding a card is left wholly to the presenter; the fragment only forwards the tap.
        requireView().findViewById<TextView>(R.id.paymentSelectionAddTextView).setOnClickAction {
            presenter.addCard()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.paymentSelectionSwipeLayout)
            .setOnRefreshListener(PaymentSelectionRefreshListener(this))
    }

    /**
     * This needs showPaymentMethods to have set the adapter; before that the adapter is null and
     * the cast throws.
     */
    override fun selectPaymentMethod(position: Int) {
        (paymentRecyclerView.adapter as PaymentMethodAdapter).setSelectedPosition(position)
    }

    override fun showPaymentMethods(paymentMethodList: List<PaymentMethod>) {
        // Each call builds a new adapter over the given list. Tapping a row hands its
        // PaymentMethod back to onPaymentMethodSelected.
        paymentRecyclerView.adapter =
            PaymentMethodAdapter(paymentMethodList) { paymentMethod ->
                presenter.onPaymentMethodSelected(paymentMethod)
            }
    }

    override fun showPaymentMethodDetails(paymentMethod: PaymentMethod) {
        // If the fragment has no context, for example when detached, no dialog is shown.
        context?.let {
            val dialog = BottomSheetDialog(it)
            val bottomSheetView = layoutInflater.inflate(R.layout.dialog_options_payment, null)
            (bottomSheetView.parent as ViewGroup?)?.removeAllViews()

            bottomSheetView.findViewById<ImageView>(R.id.paymentOptionTypeDismissImageView).setOnClickAction {
                dialog.dismiss()
            }

            // The dialog is dismissed before the presenter acts, so anything the presenter opens
            // next does not sit under the sheet.
            bottomSheetView.findViewById<View>(R.id.paymentOptionTypeUseForPayView).setOnClickAction {

                dialog.dismiss()
                presenter.processPaymentMethod(paymentMethod)
            }

            // Only the method's id is passed to watchOrder, not the whole object.
            bottomSheetView.findViewById<View>(R.id.paymentOptionDeletePaymentMethodView).setOnClickAction {
                dialog.dismiss()
                presenter.watchOrder(paymentMethod.id)
            }


            // Only a CardPaymentMethod fills the title, subtitle and icon; any other type keeps
            // what the layout defines.
            when (paymentMethod) {
                is CardPaymentMethod -> {
                    bottomSheetView.findViewById<TextView>(R.id.paymentOptionTypeTitleTextView).text =
                        paymentMethod.title(resources)
                    bottomSheetView.findViewById<TextView>(R.id.paymentOptionTypeAdditionalTitleTextView).text =
                        paymentMethod.additionalTitle
                    bottomSheetView.findViewById<ImageView>(R.id.paymentOptionTypeIconImageView)
                        .setImageResource(paymentMethod.iconRes)
                }
                else -> Unit
            }
            // The sheet's parent container exists only after setContentView, so the transparent
            // background must be set after this call.
            dialog.setContentView(bottomSheetView)
            (bottomSheetView.parent as ViewGroup?)?.setBackgroundColor(Color.TRANSPARENT)
            dialog.show()
        }
    }

    /**
     * This follows the same build pattern as showPaymentMethodDetails, with a different layout and
     * actions aimed at settling a debt.
     */
    override fun showDebtDialog(paymentMethod: PaymentMethod) {
        context?.let {
            val dialog = BottomSheetDialog(it)
            val bottomSheetView = layoutInflater.inflate(R.layout.dialog_pay_for_debt, null)
            (bottomSheetView.parent as ViewGroup?)?.removeAllViews()

            bottomSheetView.findViewById<ImageView>(R.id.payForDebtDismissImageView).setOnClickAction {
                dialog.dismiss()
            }

            bottomSheetView.findViewById<View>(R.id.payForDebtDeletePaymentMethodView).setOnClickAction {
                dialog.dismiss()
                presenter.watchOrder(paymentMethod.id)
            }

            // The sheet closes for any method, but replenishment opens only when the method is a
            // DebtPaymentMethod.
            bottomSheetView.findViewById<View>(R.id.payForDebtTopUpPersonalAccountView).setOnClickAction {
                dialog.dismiss()
                if (paymentMethod is DebtPaymentMethod) {
                    presenter.openReplenishment(paymentMethod)
                }
            }

            // As in the details sheet, only a CardPaymentMethod sets its texts and icon here.
            when (paymentMethod) {
                is CardPaymentMethod -> {
                    bottomSheetView.findViewById<TextView>(R.id.payForDebtTitleTextView).text =
                        paymentMethod.title(resources)
                    bottomSheetView.findViewById<TextView>(R.id.payForDebtAdditionalTitleTextView).text =
                        paymentMethod.additionalTitle
                    bottomSheetView.findViewById<ImageView>(R.id.payForDebtIconImageView)
                        .setImageResource(paymentMethod.iconRes)
                }
                else -> Unit
            }
            dialog.setContentView(bottomSheetView)
            (bottomSheetView.parent as ViewGroup?)?.setBackgroundColor(Color.TRANSPARENT)
            dialog.show()
        }
    }

    /**
     * This hides the divider, icon and label of the add row together, so no part of it stays
     * visible.
     */
    override fun hideAddPaymentMethod() {
        requireView().findViewById<View>(R.id.paymentSelectionDivideAddView).hideView()
        requireView().findViewById<ImageView>(R.id.paymentSelectionAddImageView).hideView()
        requireView().findViewById<TextView>(R.id.paymentSelectionAddTextView).hideView()
    }

    /**
     * This only stops the refresh spinner; no message is shown.
     */
    override fun showError() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.paymentSelectionSwipeLayout).isRefreshing =
            false
    }

    override fun close() {
        // This shows a network-error toast and leaves the screen open.
        showToastRes(R.string.error_network)
    }

    override fun consumeBackPress(): Boolean {
        presenter.onContinueClicked()
        // Returning true always consumes back; whether to leave is up to onContinueClicked.
        return true
    }

    fun clearViewCache() {}
}
