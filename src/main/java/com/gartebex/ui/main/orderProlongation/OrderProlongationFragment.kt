/*
 * Shows a ride's route as a first address plus one condensed line for the remaining stops. It also
 * wires a time-selection list and the delete-route button to OrderProlongationPresenter. The Ride
 * comes from the arguments in onCreate and goes to the presenter, which later calls showOrderItems
 * with the route. A back press asks the presenter to extend the order.
 */
package com.gartebex.ui.main.orderProlongation

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.Address2
import com.gartebex.model.Ride
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_order_prolongation.*
import moxy.presenter.InjectPresenter

class OrderProlongationFragment : BaseFragment(), OrderProlongationView {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: OrderProlongationPresenter

    private val layoutId = R.layout.fragment_order_prolongation

    override val layoutResId get() = layoutId

    override fun consumeBackPress(): Boolean {
        // Returns true, so back is always consumed here instead of popping the screen.
        presenter.extendOrder(5)
        return true
    }

    override fun showOrderItems(route: List<Address2>) {

        // Full addresses are used only when the route holds more than one distinct administrative
        // name, with null counting as its own value. For example, two stops under the same name
        // show only street and house.
        val administrativeComponentNames =
            route.map { it.administrativeComponent?.name }

        val useFullAddresses =
            administrativeComponentNames.distinct().size > 1

        // route.first() throws on an empty route, so the route must hold at least one address.
        orderProlongationFirstAddressTextView.text =
            route.first().formatAddress(useFullAddresses)

        val stops = route.subList(1, route.size)
        var center = if (stops.isNotEmpty()) stops.first().formatAddress(useFullAddresses) else null
        val last = if (stops.isNotEmpty()) stops.last().formatAddress(useFullAddresses) else null
        // Worked cases: stops [B, C, D] give "B → ... → D", [B, C] give "B → C", and [B] gives
        // just B through the else branch. An empty list leaves center null, which hides the three
        // second-address views.
        if (stops.size >= 3) {
            center += " ${0x2192.toChar()} ... ${0x2192.toChar()} $last"
        } else if (stops.size == 2) {
            center += " ${0x2192.toChar()} $last"
        } else {
            center = last
        }
        if (center.isNullOrEmpty()) {
            orderProlongationSecondAddressFrameView
                .hideView()
            orderProlongationSecondAddressNumberTextView
                .hideView()
            orderProlongationSecondAddressTextView
                .hideView()
        } else {
            orderProlongationSecondAddressTextView.text = center
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<Ride>("orderProlongationData")
            ?.let { presenter.setOrderInfo(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built only when the RecyclerView exists, and the snap helper is attached
        // before the adapter is set.
        orderProlongationRecyclerView?.let {
            ProlongationTimeAdapter(
                prolongationTimeSelectedListener = SelectTimeCallback(this),
                onItemClickListener = ScrollToPositionCallback(
                    it,
                    this
                )
            ).run {
                attachSnapHelper(it)
                it.adapter = this
            }
        }

        orderProlongationDeleteRouteButton.setOnClickAction(
            CancelOrderCallback(
                this
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun Address2.formatAddress(fullAddress: Boolean): String {
        return StringBuilder().apply {
            if (fullAddress) {
                // The label selects the Address2 property, because the parameter is also named
                // fullAddress.
                append(this@formatAddress.fullAddress)
            } else {
                append(getStreetAndHouse())
            }
            val alias = getAliasComponent()?.name
            // isNotBlank and isBlank test the builder itself. The alias is added only after some
            // text, and the point_to_maps string is used only when the address produced no text.
            if (isNotBlank() && !alias.isNullOrBlank()) {
                append(" ($alias)")
            }
            if (isBlank()) {
                append(getString(R.string.point_to_maps))
            }
        }.toString()
    }

}
