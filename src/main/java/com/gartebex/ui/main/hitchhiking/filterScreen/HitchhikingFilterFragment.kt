/*
 * A screen for searching drivers' tickets, all wired once in onViewCreated. Taps on the filter row
 * arrive through the HitchhikingFilterView methods, which either open an address picker with a
 * search callback or forward straight to the presenter. The presenter's replies arrive through the
 * HitchhikingFilterView2 methods. These push a new filter state into the adapter, fill or empty
 * the pickers, append pages to the adapter's tickets list, or show a dialog. The pickers and the
 * time, tags and info dialogs are created with the fragment and reused for every open, but they
 * get their adapters and listeners only in onViewCreated.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.model.RideOrder
import com.gartebex.model.TripOrder
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.hitchhike.AddressPickerDialog
import com.gartebex.ui.main.hitchhike.HitchhikeAddressAdapter
import com.gartebex.ui.main.hitchhike.HitchhikeInfoDialog
import com.gartebex.ui.main.hitchhike.HitchhikeTagsPickerFragment
import com.gartebex.ui.main.hitchhike.HitchhikeTimePickerFragment
import com.gartebex.ui.main.hitchhiking.openPicker
import com.gartebex.ui.main.hitchhiking.pagingListener
import com.gartebex.util.formatLocalDateTime
import com.gartebex.util.formatPrice
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_hitchhiking_filter.*
import moxy.presenter.InjectPresenter
import java.util.Calendar

/**
 * Searches the drivers' tickets. The list's first row is the filter (TicketsAdapter), whose rows
 * call back through HitchhikingFilterView; the presenter answers through HitchhikingFilterView2.
 * The origin picker's list is the one the presenter calls "routes", the destination picker's the
 * one it calls "origins", as its search callbacks pair them.
 */
class HitchhikingFilterFragment : BaseFragment(), HitchhikingFilterView2, HitchhikingFilterView {

    /**
     * lateinit: reading it before it is set throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: HitchhikingFilterPresenter

    override val layoutResId: Int = R.layout.fragment_hitchhiking_filter

    /**
     * Built when the fragment is constructed, before presenter is set; the click lambda reads
     * presenter only when a ticket is tapped.
     */
    private val adapter = TicketsAdapter(this, HitchhikingFilterState()) { ticket: TripOrder -> presenter.openDriverTicket(ticket) }
    private val originPicker = AddressPickerDialog()
    private val destinationPicker = AddressPickerDialog()
    /**
     * Single instances: the time, tags and info dialogs are each shown only after an isAdded
     * check, so a repeat request while one is up is ignored.
     */
    private val timeDialog = HitchhikeTimePickerFragment()
    internal val messageDialog = HitchhikeTagsPickerFragment()
    private val infoDialog = HitchhikeInfoDialog()
    /**
     * Null until onViewCreated finds an activity; while it is null, showTime does nothing.
     */
    private var datePickerDialog: DatePickerDialog? = null

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, View.OnClickListener { presenter.goBack() })
        toolbar.setBackgroundResource(R.drawable.bg_my_address_gradient)
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.hitchhiking)
        fragmentHitchhikingFilterMyOrdersTextView.setOnClickAction { presenter.openMyOrders() }
        fragmentHitchhikingFilterCreateTicketTextView.setOnClickListener(ApplyFilterClickListener(this))
        fragmentHitchhikingFilterDriversTicketsRecyclerView.adapter = adapter
        // Paging restarts with reset() in hideLoading2 and is paused when showPassengers gets an
        // empty page.
        fragmentHitchhikingFilterDriversTicketsRecyclerView.setPagingListener(FilterPagingListener(this))

        // Pickers start empty. A tap hands the address to a fresh OriginAddressSelectedHandler and
        // then dismisses the picker; reaching the list end asks for more origins. The destination
        // picker below mirrors this.
        originPicker.setAdapter(HitchhikeAddressAdapter(ArrayList()) {
            OriginAddressSelectedHandler(this).invoke(it)
            originPicker.dismiss()
        }, pagingListener { presenter.loadMoreOrigins(it) })
        originPicker.setQueryListener(OriginPatternListener(this))
        originPicker.setLabelResId(R.string.origin_hitchhiking)
        destinationPicker.setAdapter(HitchhikeAddressAdapter(ArrayList()) {
            DestinationAddressSelectedHandler(this).invoke(it)
            destinationPicker.dismiss()
        }, pagingListener { presenter.loadMoreDestinations(it) })
        destinationPicker.setQueryListener(DestinationPatternListener(this))
        destinationPicker.setLabelResId(R.string.destination_hitchhiking)
        timeDialog.setOnTimeSelectedListener(FilterRangeChangedListener(this))
        messageDialog.setOnTagsSelectedListener(ClearFilterListener(this))
        infoDialog.setCallAction { presenter.showSelectedTicket() }
        // DatePickerDialog needs the activity as its context; with no activity attached,
        // datePickerDialog stays null.
        activity?.let {
            val calendar = Calendar.getInstance()
            // Opens on today's date. Calendar.MONTH is zero-based, as DatePickerDialog expects, so
            // March is 2.
            datePickerDialog = DatePickerDialog(it, DayPickedListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
                // Earlier days are disabled, so a past date cannot be picked.
                datePicker.minDate = System.currentTimeMillis()
            }
        }
    }

    // HitchhikingFilterView2: the presenter's answers

    override fun showError(error: HitchhikingFilterView2.FilterError) {
        // The safe call skips this when the view is gone. EMPTY_ORIGIN shows the empty-origin
        // text; every other error shows the no-tickets text.
        fragmentHitchhikingFilterMessageTextView?.apply {
            setText(if (error == HitchhikingFilterView2.FilterError.EMPTY_ORIGIN) R.string.hitchhiking_filter_empty_origin
                    else R.string.hitchhiking_filter_no_tickets)
            show()
        }
    }

    override fun hideDialog() {
        fragmentHitchhikingFilterMessageTextView?.hideView()
    }

    /**
     * These state replies all hand the whole state to the adapter, which redraws the filter row
     * from it.
     */
    override fun showDeparture(state: HitchhikingFilterState) = adapter.setFilterViewState(state)

    override fun showArrival(state: HitchhikingFilterState) {
        adapter.setFilterViewState(state)
        // Dismisses only when the time dialog is attached; otherwise only the adapter is updated.
        if (timeDialog.isAdded) timeDialog.dismiss()
    }

    override fun showSeats(filterState: HitchhikingFilterState) = adapter.setFilterViewState(filterState)

    override fun showDateTime(defaultState: HitchhikingFilterState) = adapter.setFilterViewState(defaultState)

    override fun showDateFilter(defaultState: HitchhikingFilterState) = adapter.setFilterViewState(defaultState)

    /**
     * resetFilters empties the origin picker and clearFilters the destination one; both also stop
     * that picker's loading.
     */
    override fun resetFilters() {
        originPicker.clearAddresses()
        originPicker.stopLoading()
    }

    override fun clearFilters() {
        destinationPicker.clearAddresses()
        destinationPicker.stopLoading()
    }

    /**
     * Pages are appended, so results build up until resetFilters empties this picker.
     */
    override fun showRoutes(routes: List<NamedValue>) {
        originPicker.addAddresses(routes)
        originPicker.stopLoading()
    }

    override fun showOrigins(origins: List<NamedValue>) {
        destinationPicker.addAddresses(origins)
        destinationPicker.stopLoading()
    }

    /** A new search empties the list and starts its paging again. */
    override fun hideLoading2() {
        adapter.tickets.clear()
        adapter.notifyDataSetChanged()
        fragmentHitchhikingFilterDriversTicketsRecyclerView?.reset()
    }

    /**
     * Each page is appended, and finishLoading ends the pending request. An empty page also pauses
     * paging: pages of 10, 10 and 0 leave 20 rows with paging paused.
     */
    override fun showPassengers(passengers: List<TripOrder>) {
        adapter.tickets.addAll(passengers)
        adapter.notifyDataSetChanged()
        fragmentHitchhikingFilterDriversTicketsRecyclerView?.apply {
            finishLoading()
            if (passengers.isEmpty()) pause()
        }
    }

    override fun showCurrency(currency: String) = adapter.setCurrencySign(currency)

    /**
     * Months are zero-based here, as the dialog was created with. The dialog is moved to that date
     * and then shown.
     */
    override fun showTime(year: Int, month: Int, day: Int) {
        datePickerDialog?.apply {
            updateDate(year, month, day)
            show()
        }
    }

    override fun showPriceRange(hour: Int, minute: Int) {
        if (!timeDialog.isAdded) {
            timeDialog.setTime(minute, hour) // the picker takes the minute first, as the ticket screens give it
            timeDialog.show(childFragmentManager, null)
        }
    }

    override fun showOrigin(origin: String?) {
        if (!messageDialog.isAdded) {
            messageDialog.setTags(origin)
            messageDialog.show(childFragmentManager, null)
        }
    }

    override fun showDriver(driver: RideOrder, sign: String) {
        // Fields are refilled on every call, even while the sheet is already up. A null note or
        // reference shows as an empty string, and the price is the formatted cost followed by the
        // sign.
        infoDialog.setDate(driver.desiredDateTime.formatLocalDateTime(context))
        infoDialog.setAddress("${driver.origin} - ${driver.destination}")
        infoDialog.setComment(driver.note ?: "")
        infoDialog.setPrice(driver.cost.formatPrice() + sign)
        infoDialog.setTags(driver.reference ?: "")
        infoDialog.setDriverInfo("${driver.driver.firstName} ${driver.driver.lastName}",
            "${driver.carInfo.brand} ${driver.carInfo.model}", driver.driver.phone)
        // sheetOpen is set before show because show commits asynchronously, so isAdded can still
        // be false right after it. Together the two checks keep a second call from opening another
        // sheet.
        if (!infoDialog.isAdded && !infoDialog.sheetOpen) {
            infoDialog.sheetOpen = true
            infoDialog.show(childFragmentManager, null)
        }
    }

    /** Dials the driver of the open ticket. */
    override fun showDestination(destiantion: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so no
        // call permission is needed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$destiantion")))
    }

    override fun showSelectionCleared() {
        fragmentHitchhikingFilterDriversTicketsRecyclerView?.scrollToPosition(0)
    }

    // HitchhikingFilterView: the filter row's taps (an arrow opens a picker, a cross clears)

    override fun showError() = openPicker(originPicker) { presenter.searchOriginAddresses(it) }

    /**
     * Opens the destination picker; each typed query goes to the presenter's destination search.
     */
    override fun showDestinations() = openPicker(destinationPicker) { presenter.searchDestinationAddresses(it) }

    /**
     * showOrigins and showDayTextPicker both ask the presenter for the tickets date.
     */
    override fun showOrigins() = presenter.showTicketsDate()

    override fun showTimePicker() = presenter.showTicketsTime()

    override fun showSuccess() = presenter.showTicketFilter()

    override fun hideKeyboard() = presenter.clearDestination()

    override fun hideLoading() = presenter.clearOrigin()

    override fun clearForm() = presenter.resetTimeToNow()

    override fun showDatePicker() = presenter.clearDayText()

    override fun showLoading() = presenter.resetTime()

    override fun showDayTextPicker() = presenter.showTicketsDate()

    override fun showKeyboard() {}

    override fun clearErrors() = hideDialog()
}
