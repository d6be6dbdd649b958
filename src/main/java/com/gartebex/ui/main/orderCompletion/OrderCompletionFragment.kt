/*
 * Shows the finished ride: the price as integer part, fractional part and currency sign, the
 * route, a receipt and a rating bar. In onCreate it reads the route id and navigation type from
 * its arguments and hands them to the injected OrderCompletionPresenter, which pushes data back
 * through the OrderCompletionView methods. showOrderInfo builds the receipt rows and nests an
 * address-list widget and an order-check widget in one child-fragment transaction. Back press, the
 * send button and rating changes all go to the presenter, which decides where to navigate.
 */
package com.gartebex.ui.main.orderCompletion

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ClientAddress
import com.gartebex.model.PriceItem as ResultCheckItem
import com.gartebex.model.Ride
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_order_completion.*
import moxy.presenter.InjectPresenter
import java.util.Locale

class OrderCompletionFragment : BaseFragment(), OrderCompletionView {

    @InjectPresenter
    lateinit var presenter: OrderCompletionPresenter

    /**
     * Set false in onPause and true in onResume; it starts true, so rating changes before the
     * first resume are still passed on.
     */
    private var isResumed: Boolean = true

    override val layoutResId: Int get() = R.layout.fragment_order_completion

    /**
     * Returning true marks the back press as handled here, so navigation is left entirely to the
     * presenter.
     */
    override fun consumeBackPress(): Boolean {
        presenter.onBackPressClicked()
        return true
    }

    override fun showIntPartOfPrice(intPartOfPrice: String) {
        orderCompletionIntPartOfPriceTextView.text = intPartOfPrice
    }

    override fun setRating2(rating: Int) {
        orderCompletionRatingBar.rating = rating.toFloat()
    }

    override fun showOrderInfo(orderInfo: Ride) {

        // Null cost details give an empty receipt list rather than null.
        val resultCheckItems = ArrayList<ResultCheckItem>(orderInfo.cost.details?.map { ResultCheckItem(it.title, it.cost) }.orEmpty())
        // A non-zero tip adds the order sum and the bonuses used, capped at the order sum
        val additionalResultCheckItems = orderInfo.tip?.let {
            if (it.toFloat() != 0F) {
                val additionalResultCheckItems = ArrayList<ResultCheckItem>()
                val orderSum = orderInfo.cost.amount
                additionalResultCheckItems.add(ResultCheckItem(getString(R.string.order_sum_title).toUpperCase(Locale.ROOT), orderSum))
                // The smaller of tip and order sum is used: sum 500 with tip 200 gives 200, and
                // tip 700 gives 500.
                val usedBonuses = if (orderSum.toFloat() - it.toFloat() > 0F) it else orderSum
                additionalResultCheckItems.add(ResultCheckItem(getString(R.string.order_used_bonuses_title).toUpperCase(Locale.ROOT), usedBonuses))
                additionalResultCheckItems
            } else {
                null
            }
        }
        val addressListWidgets = WidgetListAddressFragment()
        val transaction = childFragmentManager
            .beginTransaction()

        val addressesList: ArrayList<ClientAddress> = orderInfo.route
        val bundle = Bundle()

        val gson = Gson()
        // The route reaches the address widget as a JSON string under the "addressesList" key, not
        // as a parcelable list.
        val addressesListJson = gson.toJson(addressesList)

        bundle.putString("addressesList", addressesListJson)
        addressListWidgets.arguments = bundle

        // Both containers are replaced in one transaction, so each call to showOrderInfo swaps in
        // fresh widgets instead of stacking them.
        transaction.replace(R.id.containerListAddressWidgetFrameLayout, addressListWidgets)
            .replace(
                R.id.containerShowCheckFrameLayout,
                WidgetOrderCheckFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putParcelableArrayList("resultCheckItems", resultCheckItems)
                            // This is null when there is no tip or the tip is zero, and the check
                            // widget receives it that way.
                            putParcelableArrayList("additionalResultCheckItems", additionalResultCheckItems)
                        }
                    }
            )
            .commit()
    }

    override fun showFractionalPartOfPrice(fractionalPartOfPrice: String) {
        orderCompletionFractionalPartOfPriceTextView.text = fractionalPartOfPrice
    }

    override fun showCurrencySign(currencySign: String) {
        orderCompletionCurrencySignTextView.text = currencySign
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "idRoute" key reads as 0; this must reach the presenter before its
            // onFirstViewAttach, which loads the order by this id.
            val id = it.getLong("idRoute")
            val navigationType = arguments?.getString("navigationType") ?: "regularNavigation"
            presenter.setOrderArguments(id, navigationType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.apply {
            // The close icon and click listener are passed to the base class's toolbar setup
            // together with this fragment.
            setupToolbar(this, R.drawable.ic_close_black, OrderCompletionClickListener(this@OrderCompletionFragment))
        }

        // The send button does not send anything itself; the presenter just leaves the screen, as
        // it does on back press.
        orderCompletionSendTextView.setOnClickAction {
            presenter.getTripIds()
        }

        // Rating changes are only handled while the screen is resumed
        orderCompletionRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
            if (isResumed) {
                // The float rating is truncated, so 3.5 is stored as 3; the rating check is
                // debounced in the presenter, so fast changes open the rating screen at most once.
                presenter.setRating(rating.toInt())
                presenter.requestRatingCheck()
            }
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
