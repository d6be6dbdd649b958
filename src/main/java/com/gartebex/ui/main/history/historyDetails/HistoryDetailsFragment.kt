/*
 * Shows the details of one finished order from history: its date and time, address list, receipt,
 * status comment and a map, each filled in when the presenter calls the matching view method.
 * Address and receipt widgets are child fragments that get their data through argument bundles,
 * and the map fragment is one instance kept for the fragment's life. showLoading hides the map
 * frame and hideLoading shows it again after a delay. Delete, repeat and reverse-route actions are
 * wired in onViewCreated, and the delete dialog is tracked so only one is open and it is closed
 * with the view.
 */
package com.gartebex.ui.main.history.historyDetails

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.gartebex.Month
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.model.ClientAddress
import com.gartebex.model.PriceItem
import com.gartebex.model.RideReceipt
import com.gartebex.model.ShortOrderInfo
import com.gartebex.eventbus.OrderFilter
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.common.map.mapImplementation.MapImplementationFragment
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showToast
import moxy.presenter.InjectPresenter
import java.math.BigDecimal
import java.util.Locale

class HistoryDetailsFragment : BaseFragment(), HistoryDetailsView {

    @InjectPresenter
    lateinit var presenter: HistoryDetailsPresenter

    override val layoutResId: Int = R.layout.fragment_history_detalies

    /**
     * Made once per fragment, so showContent attaches this same instance and showState reaches its
     * presenter directly.
     */
    private val mapFragment = MapImplementationFragment()

    /**
     * Kept so showError can cancel the previous toast before showing a new one, stopping repeated
     * errors from queuing.
     */
    private var toast: Toast? = null
    private var deleteDialog: AlertDialogHandle? = null

    override fun hideLoading(){
        val mapFrameLayout = requireView().findViewById<FrameLayout>(R.id.historyDetailsMapsFrameLayout)
        // The map frame stays INVISIBLE, keeping its layout space, for 200 ms before it is shown.
        mapFrameLayout.postDelayed({
            mapFrameLayout.visibility = View.VISIBLE

        },200)
    }

    override fun setOrderNumber(dateAndTime: String) {
        // dateAndTime has the format yyyy-MM-dd HH:mm:ss
        requireView().findViewById<TextView>(R.id.historyDetailsTimeAndDateTextView).let {
            it.show()
            it.context.run {
                    // The string is cut by fixed positions, so it must be at least 16 characters
                    // long, or removeRange throws.
                    val endIndex = dateAndTime.length
                    // Keeps characters 11 to 15, the HH:mm part, and drops the seconds.
                    val time = dateAndTime.removeRange(16, endIndex).drop(11)
                    // Keeps characters 8 and 9 and strips a leading zero, so day "07" becomes "7".
                    val day = dateAndTime.removeRange(10, endIndex).drop(8).removePrefix("0")
                    val month = this.getString(Month.fromCompletionDate(dateAndTime).monthStringResourceWithEnding)
                        ?: dateAndTime.removeRange(7, endIndex).drop(5)
                    // Keeps only the first four characters, the year.
                    val year = dateAndTime.removeRange(4, endIndex)
                val result = "$day $month $year, $time"
                it.text = this.getString(R.string.order_for, result)
            }
        }
    }

    override fun showAddresses(addressesList: ArrayList<ClientAddress>) {
        requireView().findViewById<TextView>(R.id.historyDetailsRepeatRouteTextView)
            .show()
        // The reverse-route button is shown for any list size other than exactly one.
        if (addressesList.size != 1) {
            requireView().findViewById<TextView>(R.id.historyDetailsReversRouteTextView).show()
        }
        childFragmentManager.beginTransaction()
            .replace(
                R.id.historyDetailsContainerListAddressFrameLayout,
                WidgetListAddressFragment().apply {
                    this.arguments = Bundle().apply {
                        // The addresses go to the widget as one JSON string under "addressesList"
                        // rather than as parcelables.
                        val addressesListString = Gson().toJson(addressesList)
                        this.putString(
                            "addressesList",
                            addressesListString
                        )
                    }
                }
            )
            .commit()
    }

    override fun showPrices(resultCheckItems: String?, usedBonuses: String?, toPay: String) {
        requireView().findViewById<ConstraintLayout>(R.id.historyDetailsToPayConstraintLayout)
            .show()
        requireView().findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)
            .text = toPay
    }

    override fun showError(message: String) {
        toast?.cancel()
        toast = showToast(message)
    }

    override fun showRoute(checkList: ArrayList<PriceItem>, orderInfoFinished: RideReceipt) {
        val to = orderInfoFinished.total
        val bonus = orderInfoFinished.usedBonuses
        // Stays null when no bonuses were used, so the receipt widget then gets null under
        // "additionalResultCheckItems".
        var additionalCheck:ArrayList<PriceItem>? = null
        var sumWOdiscount: BigDecimal
        // Any non-zero bonus adds two extra rows, one with the total and one with the used
        // bonuses, and their titles are uppercased with Locale.ROOT so the result does not depend
        // on the device locale.
        if(bonus.toFloat() != 0f){
            additionalCheck = ArrayList()
            sumWOdiscount = to
            additionalCheck.add(
                PriceItem(getString(R.string.order_sum_title).uppercase(Locale.ROOT),sumWOdiscount))
            additionalCheck.add(
                PriceItem(getString(R.string.order_used_bonuses_title).uppercase(Locale.ROOT),bonus))
        }
        WidgetOrderCheckFragment().apply {
            this.arguments = Bundle().apply {
                this.putParcelableArrayList("resultCheckItems", checkList)
                this.putParcelableArrayList("additionalResultCheckItems", additionalCheck)
            }
        }.also {
            // The separators above and below the receipt are shown only once a receipt is
            // attached.
            requireView().findViewById<View>(R.id.historyDetailsSeparatorCheckTop).show()
            requireView().findViewById<View>(R.id.historyDetailsSeparatorCheckBottom).show()
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.historyDetailsContainerShowCheckFrameLayout,
                    it
                )
                .commit()
        }
    }

    companion object {
        const val defaultState = 0
    }

    override fun showState(mapCustomizing: OrderFilter) {
        // Passes the filter on to the map fragment that showContent attaches.
        mapFragment.presenter.applyMapCustomizing(mapCustomizing)
    }

    override fun showContent() {
        childFragmentManager.beginTransaction().replace(R.id.historyDetailsMapsFrameLayout, mapFragment).commit()
    }

    override fun showLoading() {
        requireView().findViewById<FrameLayout>(R.id.historyDetailsMapsFrameLayout).visibility = View.INVISIBLE
    }

    override fun showStatusComment(comment: String) {
        requireView().findViewById<View>(R.id.historyDetailsSeparatorOrderComment).show()
        requireView().findViewById<TextView>(R.id.historyDetailsOrderComment).apply {
            this.text = comment
            this.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the "shortOrderInfo" argument is missing, the presenter is never given an order.
        arguments?.run {
            this.getParcelable<ShortOrderInfo>("shortOrderInfo")?.also {
                presenter.setShortOrderInfo(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes an open delete dialog so it does not outlive the fragment's view.
        deleteDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.historyDetailsDeleteOrderTextView)
            .apply {
                this.setOnClickAction {
                    showDeleteDialog()
                }
            }
        requireView().findViewById<TextView>(R.id.historyDetailsReversRouteTextView)
            .apply {
                this.setOnClickAction {
                    // The reverse-route button calls repeatLastOrder, while the repeat button
                    // below calls repeatFirstOrder.
                    presenter.repeatLastOrder()
                }
            }
        requireView().findViewById<TextView>(R.id.historyDetailsRepeatRouteTextView)
            .apply {
                this.setOnClickAction {
                    presenter.repeatFirstOrder()
                }
            }
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            // Toolbar navigation clicks go to HistoryDetailsClickListener, which is given this
            // fragment.
            setupToolbar(this, navigationOnClickListener = HistoryDetailsClickListener(this@HistoryDetailsFragment))
        }
    }

    private fun showDeleteDialog(){
        // Closes any dialog already open, so repeated taps leave only the newest one showing.
        deleteDialog?.dismiss()
        deleteDialog = DialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.order_history_delete_dialog_title))
            setMessage(getString(R.string.order_history_delete_dialog_message))
            setNegativeText(getString(R.string.no))
            setPositiveText(getString(R.string.yes))
            // Only a yes answer runs an action, DeleteConfirmAction bound to this fragment, and no
            // is given text only.
            setPositiveAction(DeleteConfirmAction(this@HistoryDetailsFragment))
        }.build()
        deleteDialog?.show()
    }

}
