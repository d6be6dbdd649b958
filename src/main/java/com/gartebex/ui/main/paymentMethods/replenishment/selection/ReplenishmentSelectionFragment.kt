/*
 * Lists payment methods for choosing how to replenish, shows the personal account balance and
 * forwards taps to ReplenishmentSelectionPresenter. onCreate hands the method from the arguments
 * to the presenter. onViewCreated stores the recycler view and wires the toolbar and the go-to-pay
 * button, and the presenter then drives the screen through the view methods. highlightPosition
 * depends on showPaymentMethods having installed an adapter.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.DialogBuilder
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

class ReplenishmentSelectionFragment : BaseFragment(), ReplenishmentSelectionView {

    private lateinit var paymentRecyclerView: RecyclerView

    @InjectPresenter
    lateinit var presenter: ReplenishmentSelectionPresenter

    override val layoutResId = R.layout.fragment_replenishment_selection

    override fun showContent() {
        requireView().findViewById<TextView>(R.id.replenishmentSelectionGoToPayTextView).show()
    }

    /**
     * The cast needs the adapter set by showPaymentMethods; before that the adapter is null and
     * the cast throws.
     */
    override fun highlightPosition(position: Int) {
        (paymentRecyclerView.adapter as PaymentMethodAdapter).setSelectedPosition(position)
    }

    /**
     * Each call installs a new adapter. Item taps go to selectPaymentMethod and the add-card entry
     * goes to addNewCard.
     */
    override fun showPaymentMethods(paymentMethodList: List<PaymentMethod>) {
        paymentRecyclerView.adapter = PaymentMethodAdapter(
            paymentMethodList,
            { paymentMethod -> presenter.selectPaymentMethod(paymentMethod) },
            { presenter.addNewCard() }
        )
    }

    override fun showDeleteSuccess() {
        val context = requireContext()
        val dialog = DialogBuilder(context).apply {
            setTitle(getString(R.string.successful_debt_pay_dialog_title))
            setMessage(getString(R.string.successful_debt_pay))
            setPositiveText(getString(R.string.successful_debt_pay_dialog_ok_text))
            // Confirming the dialog asks the presenter to close the screen.
            setPositiveAction { presenter.closeScreen() }
        }.build()
        dialog.show()
    }

    override fun showEmptyState() {
        requireView().findViewById<TextView>(R.id.replenishmentSelectionGoToPayTextView).hideView()
    }

    /**
     * The Float is formatted by its default toString, so 150.5 shows as "150.5₽" and 100 as
     * "100.0₽".
     */
    override fun showPersonalAccountBalance(balance: Float) {
        requireView().findViewById<TextView>(R.id.replenishmentSelectionBalanceTextView).text =
            "$balance₽"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or a missing parcelable skips the presenter call.
        this.arguments?.let { bundle ->
            bundle.getParcelable<CardPaymentMethod>("replenishmentMethod")?.let { replenishmentMethod ->
                presenter.selectReplenishmentMethod(replenishmentMethod)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = view.findViewById<Toolbar>(R.id.toolbar),
            navigationOnClickListener = ReplenishmentSelectionClickListener(this)
        )

        // This must be assigned before highlightPosition or showPaymentMethods run, since both
        // read this lateinit field.
        paymentRecyclerView = view.findViewById(R.id.replenishmentSelectionRecyclerView)

        view.findViewById<TextView>(R.id.replenishmentSelectionGoToPayTextView)
            .setOnClickAction {
                presenter.deleteSelectedMethod()
            }
    }
}
