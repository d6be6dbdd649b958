/*
 * Shows a replenishment screen for a payment method passed in the fragment arguments, with an
 * amount field. onCreate sends the method's name and id through the presenter's view state, which
 * later calls setPaymentMethodName to fill the title text. onViewCreated wires the toolbar, the
 * erase icon, the tappable sum area and the amount field.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.addAfterTextChangedListener
import com.gartebex.util.hideView
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

class ReplenishmentFragment : BaseFragment(), ReplenishmentView {

    @InjectPresenter
    lateinit var presenter: ReplenishmentPresenter

    override val layoutResId = R.layout.fragment_replenishment

    /**
     * requireView throws when no view exists, so this only works while the layout is created.
     */
    override fun setPaymentMethodName(namePaymentMethod: String) {
        requireView().findViewById<TextView>(R.id.replenishmentNameMethodTextView).text =
            namePaymentMethod
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewState holds the call and applies it once a view attaches, since no layout exists yet
        // in onCreate. A name "Card" with id 7 shows as "Card 7". Missing arguments or a missing
        // parcelable send nothing.
        this.arguments?.let { bundle ->
            bundle.getParcelable<CardPaymentMethod>("replenishmentMethod")?.let { replenishmentMethod ->
                presenter.viewState.setPaymentMethodName("${replenishmentMethod.name} ${replenishmentMethod.id}")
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
            navigationOnClickListener = ReplenishmentClickListener(this, view)
        )

        view.findViewById<ImageView>(R.id.replenishmentSumEraseImageView).setOnClickAction {
            view.findViewById<EditText>(R.id.replenishmentSumEditText).text.clear()
        }

        view.findViewById<TextView>(R.id.replenishmentTopUpAccountTextView).setOnClickAction {
            // Only the presenter is accessed; no top-up action is performed.
            presenter
        }

        // bringToFront raises the sum area above overlapping siblings, so taps on it reach it and
        // move focus to the amount field.
        view.findViewById<View>(R.id.replenishmentSumView).let { sumView ->
            sumView.bringToFront()
            sumView.setOnClickAction {
                view.findViewById<EditText>(R.id.replenishmentSumEditText).requestFocusDeferred()
            }
        }

        // Clearing the text, for example through the erase icon, fires the listener with empty
        // text and hides the added-to-sum label; any typed character shows it again.
        view.findViewById<EditText>(R.id.replenishmentSumEditText).let { editText ->
            editText.addAfterTextChangedListener { text ->
                if (text.isNotEmpty()) {
                    view.findViewById<TextView>(R.id.replenishmentAddedToSumTextView).show()
                } else {
                    view.findViewById<TextView>(R.id.replenishmentAddedToSumTextView).hideView()
                }
            }

            editText.requestFocusDeferred()
        }
    }
}
