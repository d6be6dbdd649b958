/*
 * Lets the user type a promo code and shows the presenter's answer in dialogs. The enter button
 * sends the filtered text to PromoCodePresenter and disables itself. The presenter then calls
 * showErrorMessage, showInvalidPromoCode or one of the two success methods. Error dialogs clear
 * and re-enable the form however they are closed. Success dialogs remember which button was
 * pressed and, once dismissed, ask the presenter to open the order screen or the pending bonuses
 * screen. One handle is kept per dialog kind, so a repeated call replaces the dialog shown before.
 */
package com.gartebex.ui.main.promoCode

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.formatPrice
import java.math.BigDecimal
import moxy.presenter.InjectPresenter

class PromoCodeFragment : BaseFragment(), PromoCodeView {

    companion object {
        const val FLAG_NONE = 0
    }

    @InjectPresenter
    lateinit var presenter: PromoCodePresenter

    private var invalidPromoDialog: AlertDialogHandle? = null
    private var messageDialog: AlertDialogHandle? = null
    private var bonusDialog: AlertDialogHandle? = null
    override val layoutResId: Int
        get() = R.layout.fragment_promo_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button stays disabled after a tap, so a code can't be sent twice while a request is
        // running. Only resetPromoForm, reached from the error dialogs, enables it again.
        requireView().findViewById<Button>(R.id.fragmentPromoCodeEnterPromoButton).setOnClickAction {
            presenter.activatePromoCode(requireView().findViewById<EditText>(R.id.fragmentPromoCodeEnterPromoEditText).text.toString())

            requireView().findViewById<Button>(R.id.fragmentPromoCodeEnterPromoButton).isClickable = false
            requireView().findViewById<Button>(R.id.fragmentPromoCodeEnterPromoButton).setBackgroundResource(R.drawable.bg_deactivate_button)
        }

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, PromoCodeClickListener(this))

        requireView().findViewById<EditText>(R.id.fragmentPromoCodeEnterPromoEditText).apply {
            // setFilters replaces any filters set before. With this one, pasting "AB-12 x" leaves
            // "AB12 x".
            setFilters(arrayOf(AlphanumericInputFilter()))
        }

        requireView().findViewById<TextView>(R.id.toolbarTitleTextView).apply {
            show()
            setText(R.string.activate_promo)
        }
    }

    override fun showErrorMessage(message: String) {
        context?.let {
            // Dismissing the old dialog first keeps a single message dialog on screen. Its dismiss
            // listener resets the form as well.
            messageDialog?.dismiss()
            messageDialog = DialogBuilder(it).apply {
                setMessage(message)
                setPositiveText(getString(R.string.ok))
                setPositiveAction {
                    resetPromoForm()
                    messageDialog?.dismiss()
                }
            }.build()
            // The dismiss listener resets the form also when the dialog is closed with back or an
            // outside touch instead of the OK button. The !! holds because the handle was assigned
            // just above.
            messageDialog!!.getDialog().setOnDismissListener(::onMessageDialogDismissed)
            messageDialog?.show()
        }
    }

    private fun resetPromoForm() {
        requireView().findViewById<EditText>(R.id.fragmentPromoCodeEnterPromoEditText).text.clear()
        requireView().findViewById<Button>(R.id.fragmentPromoCodeEnterPromoButton).isClickable = true
        requireView().findViewById<Button>(R.id.fragmentPromoCodeEnterPromoButton).setBackgroundResource(R.drawable.bg_gradient_button)
    }

    override fun showInvalidPromoCode() {
        context?.let {
            invalidPromoDialog?.dismiss()
            invalidPromoDialog = DialogBuilder(it).apply {
                setMessage(getString(R.string.invalid_promo_code))
                setPositiveText(getString(R.string.ok))
                setPositiveAction {
                    resetPromoForm()
                    invalidPromoDialog?.dismiss()
                }
            }.build()
            invalidPromoDialog!!.getDialog().setOnDismissListener(::onInvalidPromoDialogDismissed)
            invalidPromoDialog?.show()
        }
    }

    /**
     * Each call gets its own isOrderFlow, captured by the button actions and the dismiss listener.
     * The positive button sets it before dismissing, so the listener sees true. The negative
     * button, back or an outside touch leave it false, which leads to the pending screen.
     */
    override fun showPromoSuccessForOrder(value: BigDecimal) {
        // Set when the user picks the order button, read once the dialog is dismissed
        var isOrderFlow = false
        context?.let {
            bonusDialog?.dismiss()
            bonusDialog = DialogBuilder(it).apply {
                setTitle(getString(R.string.success_promo))
                setMessage(getString(R.string.promo_bonus_amount, value.formatPrice()))
                setPositiveText(getString(R.string.promo_to_order))
                setNegativeText(getString(R.string.promo_to_bonuses))
                setLayoutResId(R.layout.view_bonuses_balance)
                setPositiveAction {
                    isOrderFlow = true
                    bonusDialog?.dismiss()
                }
                setNegativeAction {
                    bonusDialog?.dismiss()
                }
            }.build().also {
                // The custom layout's balance field is filled after build. The safe calls skip
                // this step when the builder gives no view.
                it.getView()?.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)?.text = value.formatPrice()
                it.getDialog().setOnDismissListener { onBonusDialogDismissed(isOrderFlow) }
                it.show()
            }
        }
    }

    private fun onBonusDialogDismissed(isOrderFlow: Boolean) {
        hideKeyboard()
        bonusDialog?.dismiss()
        if (isOrderFlow) {
            presenter.proceedToOrder()
        } else {
            presenter.proceedToPendingScreen()
        }
    }

    private fun onMessageDialogDismissed(di: DialogInterface?) {
        resetPromoForm()
    }

    private fun onRegistrationBonusDialogDismissed(isOrderFlow: Boolean) {
        hideKeyboard()
        bonusDialog?.dismiss()
        if (isOrderFlow) {
            presenter.proceedToOrder()
        } else {
            presenter.proceedToPendingScreen()
        }
    }

    private fun onInvalidPromoDialogDismissed(di: DialogInterface?) {
        resetPromoForm()
    }

    /**
     * Same flow as the order variant. Only the message and the negative button text differ, and
     * the dismissal is routed through onRegistrationBonusDialogDismissed.
     */
    override fun showPromoSuccessForRegistration(value: BigDecimal) {
        // Set when the user picks the order button, read once the dialog is dismissed
        var isOrderFlow = false
        context?.let {
            bonusDialog?.dismiss()
            bonusDialog = DialogBuilder(it).apply {
                setTitle(getString(R.string.success_promo))
                setMessage(getString(R.string.promo_bonus_amount_to_registration, value.formatPrice()))
                setPositiveText(getString(R.string.promo_to_order))
                setNegativeText(getString(R.string.promo_to_registration))
                setLayoutResId(R.layout.view_bonuses_balance)
                setPositiveAction {
                    isOrderFlow = true
                    bonusDialog?.dismiss()
                }
                setNegativeAction {
                    bonusDialog?.dismiss()
                }
            }.build().also {
                it.getView()?.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)?.text = value.formatPrice()
                it.getDialog().setOnDismissListener { onRegistrationBonusDialogDismissed(isOrderFlow) }
                it.show()
            }
        }
    }

    /**
     * Uses the nullable view, so it does nothing once the view is gone, as when the presenter
     * calls it from onDestroy.
     */
    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    /**
     * The listeners of the two error dialogs are removed before those dialogs are dismissed. Their
     * callback resetPromoForm calls requireView, which throws once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        invalidPromoDialog?.getDialog()?.setOnDismissListener(null)
        messageDialog?.getDialog()?.setOnDismissListener(null)
        invalidPromoDialog?.dismiss()
        messageDialog?.dismiss()
        bonusDialog?.dismiss()
    }

}
