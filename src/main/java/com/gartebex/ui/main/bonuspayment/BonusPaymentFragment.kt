/*
 * Shows a bottom-sheet dialog where the user picks how many bonuses to pay with, and acts as the
 * view for an injected BonusPaymentPresenter. The presenter is attached in onAttach and detached
 * in onDetach. While attached, taps and typed amounts go to it and it calls back the set/show
 * methods here. It calls showOptionsMode to lock typing and step through amounts with the minus
 * and plus buttons. It calls showVoluntaryMode to let the user type an amount, which
 * DecimalInputFilter checks. hideLoading closes the sheet.
 */
package com.gartebex.ui.main.bonuspayment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.addAfterTextChangedListener
import com.gartebex.util.formatPrice
import com.gartebex.util.hideIfVisible
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showIfHidden
import com.gartebex.util.showToastRes
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bonus_payment.*

class BonusPaymentFragment : BottomSheetDialogFragment(), BonusPaymentView, HasAndroidInjector {

    // Returned by androidInjector(), so child fragments are injected through this fragment.
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    // Set only by AndroidSupportInjection.inject in onAttach, so reading it before then throws.
    @Inject
    lateinit var presenter: BonusPaymentPresenter

    // A single instance, registered on the sheet behavior in configureBottomSheet each time the
    // dialog is shown.
    private val bottomSheetCallback = SheetCallback()

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    override fun onAttach(context: Context) {
        // Injection must come before attachView, because the lateinit presenter is still unset
        // until then.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // Matched by detachView in onDetach.
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes effect only because onCreate runs before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            // The sheet container exists only once the dialog is shown, so it is configured from
            // the show listener.
            setOnShowListener {
                configureBottomSheet(this, this@BonusPaymentFragment, it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bonus_payment, container, false)
    }

    override fun onDetach() {
        presenter.detachView()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        bonusPaymentSetMinBonusLinearLayout.setOnClickAction { presenter.selectMaximum() }
        bonusPaymentSetMaxBonusLinearLayout.setOnClickAction { presenter.selectClosestOption() }
        bonusPaymentEraseBonusVoluntaryImageView.setOnClickAction { presenter.resetSelection() }
        bonusPaymentUseBonusesTextView.setOnClickAction {
            it.hideKeyboard()
            // Sends the raw text, which may be null, and leaves parsing to the presenter.
            presenter.submitBonuses(bonusPaymentBonusForPayEditText.text?.toString())
        }
        // An empty or zero amount means the order goes on without paying by bonuses
        bonusPaymentBonusForPayEditText.addAfterTextChangedListener { s ->
            if (s != "0" && s.isNotEmpty()) {
                // For example "12" or "0.0" keeps use_bonuses, since only exactly "0" or "" switch
                // the label.
                bonusPaymentUseBonusesTextView.setText(R.string.use_bonuses)
                return@addAfterTextChangedListener
            }
            bonusPaymentUseBonusesTextView.setText(R.string.next_to_order_without_bonus_pay)
        }
        // Replaces any input filters declared in the layout.
        bonusPaymentBonusForPayEditText.filters = arrayOf(
            DecimalInputFilter(this)
        )
    }

    override fun showMessage(resId: Int) {
        showToastRes(resId)
    }

    override fun setNextEnabled(enabled: Boolean) {
        when {
            // Shows or hides the plus button instead of disabling it.
            enabled -> bonusPaymentPlusBonusImageView.showIfHidden()
            else -> bonusPaymentPlusBonusImageView.hideIfVisible()
        }
    }

    override fun setPreviousEnabled(enabled: Boolean) {
        when {
            enabled -> bonusPaymentMinusBonusImageView.showIfHidden()
            else -> bonusPaymentMinusBonusImageView.hideIfVisible()
        }
    }

    override fun setMinBonus(bonus: BigDecimal) {
        bonusPaymentSetMinBonusTextView.text = bonus.formatPrice()
    }

    override fun setPayableAmount(amount: BigDecimal) {
        bonusPaymentSetMaxBonusTextView.text = amount.formatPrice()
    }

    // Dismisses the whole sheet.
    override fun hideLoading() {
        dismiss()
    }

    override fun showOptionsMode() {
        // A null key listener blocks keyboard editing, so the amount changes only through
        // setSelectedBonus.
        bonusPaymentBonusForPayEditText.keyListener = null
        // These handlers exist only after the presenter picks options mode.
        bonusPaymentEraseBonusOptionalImageView.setOnClickAction { presenter.resetSelection() }
        bonusPaymentMinusBonusImageView.setOnClickAction { presenter.selectPrevious() }
        bonusPaymentPlusBonusImageView.setOnClickAction { presenter.selectNext() }
    }

    override fun setSelectedBonus(bonus: BigDecimal) {
        bonusPaymentBonusForPayEditText.apply {
            // setText fires the after-text listener, so the button label follows the new amount.
            setText(bonus.formatPrice())
            setSelection(text.length)
        }
    }

    override fun showLoading() {
        // view is null once the view is destroyed, and then nothing happens.
        view?.hideKeyboard()
    }

    override fun showVoluntaryMode() {
        bonusPaymentEraseBonusOptionalImageView.hideView()
        bonusPaymentMinusBonusImageView.hideView()
        bonusPaymentPlusBonusImageView.hideView()
        bonusPaymentDivideView.show()
        bonusPaymentEraseBonusVoluntaryImageView.show()
        bonusPaymentBonusForPayView.show()
        // Replaces the presenter reset set in onViewCreated. Clearing the text makes the label
        // switch to the without-bonus text.
        bonusPaymentEraseBonusVoluntaryImageView.setOnClickAction {
            bonusPaymentBonusForPayEditText.text.clear()
        }
        bonusPaymentBonusForPayView.setOnClickAction {
            bonusPaymentBonusForPayEditText.apply {
                // Focus is requested deferred, and then the cursor moves to the end.
                requestFocusDeferred()
                setSelection(text.length)
            }
        }
    }

    override fun setAvailableBonus(bonus: BigDecimal) {
        bonusPaymentIntPartOfBalanceTextView.text = bonus.formatPrice()
    }

    private class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, state: Int) {}

        override fun onSlide(view: View, slide: Float) {
            // Offset 0 is the collapsed position, so dragging the sheet down to or below it hides
            // the keyboard.
            if (slide <= 0) view.hideKeyboard()
        }
    }

    companion object {

        const val FRAGMENT_STYLE = DialogFragment.STYLE_NORMAL

        // Opens the sheet fully expanded, without a collapsed state
        fun configureBottomSheet(dialog: Dialog, fragment: BonusPaymentFragment, it: DialogInterface) {
            // design_bottom_sheet is the Material library's sheet container id.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.hideKeyboard()
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed and a peek height of 0, dragging down hides the sheet instead of
            // leaving it collapsed.
            behavior.skipCollapsed = true
            behavior.peekHeight = 0
            behavior.addBottomSheetCallback(fragment.bottomSheetCallback)
        }
    }
}
