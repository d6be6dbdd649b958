/*
 * Wires the ticket-editing screen. onCreate hands the ticket argument to the presenter, and
 * onViewCreated builds the pickers and dialogs and routes every row's click to a listener class or
 * to a presenter call. The presenter answers through the view methods below, which either fill a
 * row or open a dialog. The two address pickers page through places by page number and append each
 * page of suggestions. The dialogs are created once with the fragment and reused, and each is
 * shown only when it is not already added.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gartebex.MonthNames
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.model.RideRequest
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.hitchhike.AddressPickerDialog
import com.gartebex.ui.main.hitchhike.HitchhikeAddressAdapter
import com.gartebex.ui.main.hitchhike.HitchhikeCommentDialog
import com.gartebex.ui.main.hitchhike.HitchhikePricePickerFragment
import com.gartebex.ui.main.hitchhike.HitchhikeTagsPickerFragment
import com.gartebex.ui.main.hitchhike.HitchhikeTimePickerFragment
import com.gartebex.ui.main.hitchhiking.openPicker
import com.gartebex.ui.main.hitchhiking.pagingListener
import com.gartebex.util.hideKeyboard
import com.gartebex.util.setOnClickAction
import com.gartebex.util.setTextColorRes
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_hitchhiking_ticket.*
import moxy.presenter.InjectPresenter
import java.math.BigDecimal

/**
 * Edits one of the client's tickets (argument "ticket") in the create-ticket layout. As in the
 * presenter, the "origin" picker and name belong to the destination row, and the "destination"
 * ones to the origin row; "ticket date" is the tags, and the note is the comment.
 */
class HitchhikingEditTicketFragment : BaseFragment(), HitchhikingEditTicketView {

    /**
     * Moxy sets this field through HitchhikingEditTicketFragment$$PresentersBinder; because it is
     * lateinit, reading it before then throws.
     */
    @InjectPresenter
    lateinit var presenter: HitchhikingEditTicketPresenter

    override val layoutResId: Int = R.layout.fragment_hitchhiking_ticket

    /**
     * The pickers are reused for every opening, and openPicker empties a picker's list each time
     * it shows it.
     */
    private val originPicker = AddressPickerDialog()
    private val destinationPicker = AddressPickerDialog()
    private val timeDialog = HitchhikeTimePickerFragment()
    private val priceDialog = HitchhikePricePickerFragment()
    private val tagsDialog = HitchhikeTagsPickerFragment()
    private val commentDialog = HitchhikeCommentDialog()
    /**
     * This stays null when onViewCreated finds no activity, and showDatePicker then does nothing.
     */
    private var datePickerDialog: DatePickerDialog? = null

    /** The dialog that DatePickedListener closes once the tags are picked. */
    fun getCommentDialogFragment(): DialogFragment = tagsDialog

    /** The dialog that EditCommentListener closes once the comment is written. */
    fun getTagsDialogFragment(): DialogFragment = commentDialog

    fun getPriceDialogFragment(): DialogFragment = priceDialog

    fun getTimeDialogFragment(): DialogFragment = timeDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate. Without a "ticket" argument the presenter is given no
        // ticket.
        arguments?.getParcelable<RideRequest>("ticket")?.let { presenter.setTicketModel(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        // The toolbar's back icon is handled by OpenMyOrdersClickListener.
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, OpenMyOrdersClickListener(this))
        toolbar.setBackgroundResource(R.drawable.bg_my_address_gradient)
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.my_orders)
        // Each picker starts with an empty list. Pages asked for by its PagingRecyclerView,
        // counted from 0, load through the presenter.
        originPicker.setAdapter(HitchhikeAddressAdapter(ArrayList(), OriginAddressPickedListener(this, originPicker)),
            pagingListener { presenter.loadOriginPage(it) })
        originPicker.setQueryListener(OriginQueryListener(this))
        originPicker.setLabelResId(R.string.destination_hitchhiking)
        destinationPicker.setAdapter(HitchhikeAddressAdapter(ArrayList(), DestinationAddressPickedListener(this, destinationPicker)),
            pagingListener { presenter.loadDestinationPage(it) })
        destinationPicker.setQueryListener(DestinationQueryListener(this))
        destinationPicker.setLabelResId(R.string.origin_hitchhiking)
        timeDialog.setOnTimeSelectedListener(TimePickedListener(this))
        priceDialog.setOnPriceSelectedListener(PricePickedListener(this))
        tagsDialog.setOnTagsSelectedListener(DatePickedListener(this))
        commentDialog.setSubmitAction(EditCommentListener(this))
        activity?.let {
            // The listener gets month 0-based, as Android's DatePicker reports it. updateDate
            // replaces the date given here before every show, and minDate blocks days before
            // today.
            datePickerDialog = DatePickerDialog(it, { _, year, month, day -> presenter.setDate(year, month, day) }, 0, 0, 1).apply {
                datePicker.minDate = System.currentTimeMillis()
            }
        }
        // openPicker shows the picker only if it is not already added, empties it, and searches
        // with an empty query to load the first suggestions.
        fragmentHitchhikingTicketOriginView.setOnClickAction { openPicker(destinationPicker) { presenter.searchDestination(it) } }
        fragmentHitchhikingTicketDestinationView.setOnClickAction { openPicker(originPicker) { presenter.searchOrigin(it) } }
        // Each listener class receives this fragment; the dialog getters above give those
        // listeners access to the dialogs.
        fragmentHitchhikingTicketDayView.setOnClickListener(ShowTimePickerClickListener(this))
        fragmentHitchhikingTicketTimeView.setOnClickListener(ShowTimeClickListener(this))
        fragmentHitchhikingTicketPriceView.setOnClickListener(ShowPriceClickListener(this))
        fragmentHitchhikingTicketCommentView.setOnClickListener(ShowNoteClickListener(this))
        fragmentHitchhikingTicketTagsView.setOnClickListener(ShowTicketDateClickListener(this))
        fragmentHitchhikingCreateTicketSaveTicketTextView.setOnClickAction { presenter.submit() }
    }

    /**
     * A filled value is always shown in grey, and a null text empties the row.
     */
    private fun showValue(textView: TextView?, text: String?) {
        textView?.setTextColorRes(context, R.color.colorGrey)
        textView?.text = text
    }

    override fun showOriginName(n: String?) = showValue(fragmentHitchhikingTicketDestinationTextView, n)

    override fun showDestinationName(destinationName: String?) = showValue(fragmentHitchhikingTicketOriginTextView, destinationName)

    override fun showPrice(priceText: String?) = showValue(fragmentHitchhikingTicketPriceTextView, priceText)

    override fun showTimeLabel(timeText: String?) = showValue(fragmentHitchhikingTicketTimeTextView, timeText)

    /**
     * month indexes MonthNames.monthResources and must be within its range. For example, day 7
     * gives "7 " followed by that month's name, all lowercased.
     */
    override fun showTimeValue(month: Int, day: Int) =
        showValue(fragmentHitchhikingTicketDayTextView, "$day ${getString(MonthNames.monthResources[month])}".lowercase())

    override fun showComment(commentText: String?) {
        // A null or empty comment restores the hint text and leaves the text colour as it was.
        if (commentText.isNullOrEmpty()) fragmentHitchhikingTicketCommentTextView?.setText(R.string.comment_hitchhiking)
        else showValue(fragmentHitchhikingTicketCommentTextView, commentText)
    }

    /** Shows the tags, joined in a fixed order as on the create screen. */
    override fun showDate(date: String?) {
        // Tags are matched as case-sensitive substrings, so their order in date does not matter.
        // For example, "Package,Passenger" yields the passenger label, then the parcel label
        // lowercased, joined by ", ".
        val labels = listOf("Passenger" to R.string.passenger, "Cargo" to R.string.cargo, "Package" to R.string.parcel)
            .filter { date?.contains(it.first) == true }.map { getString(it.second) }
        // No match, including a null date, restores the tags hint.
        if (labels.isEmpty()) fragmentHitchhikingTicketTagsTextView?.setText(R.string.tags_hitchhiking)
        else showValue(fragmentHitchhikingTicketTagsTextView,
            (listOf(labels.first()) + labels.drop(1).map { it.lowercase() }).joinToString(", "))
    }

    /** A ticket with its day and time can be saved. */
    override fun refreshTime() {
        // This only turns the save button on; nothing in this class turns it off again.
        fragmentHitchhikingCreateTicketSaveTicketTextView?.apply {
            isClickable = true
            setBackgroundResource(R.drawable.bg_dialog_ok)
        }
    }

    override fun showNote(note: String?) {
        // The isAdded guard keeps a second tap from adding the same DialogFragment again, which
        // the fragment manager would reject.
        if (!commentDialog.isAdded) {
            commentDialog.setComment(note ?: "")
            commentDialog.show(childFragmentManager, null)
        }
    }

    override fun showTicketDate(date: String?) {
        if (!tagsDialog.isAdded) {
            tagsDialog.setTags(date)
            tagsDialog.show(childFragmentManager, null)
        }
    }

    override fun showPriceInput(date: BigDecimal?) {
        if (!priceDialog.isAdded) {
            // A null price leaves whatever price the dialog held before.
            date?.let { priceDialog.setPrice(it.toString()) }
            priceDialog.show(childFragmentManager, null)
        }
    }

    override fun showTimePicker(hours: Int, minutes: Int) {
        if (!timeDialog.isAdded) {
            timeDialog.setTime(hours, minutes)
            timeDialog.show(childFragmentManager, null)
        }
    }

    override fun showDatePicker(hours: Int, minutes: Int, day: Int) {
        datePickerDialog?.apply {
            // updateDate reads the three values in order as year, month and day of month.
            updateDate(hours, minutes, day)
            show()
        }
    }

    override fun showOriginSuggestions(suggestions: List<NamedValue?>?) {
        // A null list counts as empty and null entries are dropped. The page is appended to the
        // places the picker already holds, and stopLoading runs even when the page is empty.
        originPicker.addAddresses(suggestions.orEmpty().filterNotNull())
        originPicker.stopLoading()
    }

    override fun showDestinationSuggestions(suggestions: List<NamedValue?>?) {
        destinationPicker.addAddresses(suggestions.orEmpty().filterNotNull())
        destinationPicker.stopLoading()
    }

    override fun hideOriginLoading() {
        // This clears the list as well as stopping the loading, so no earlier places remain.
        originPicker.clearAddresses()
        originPicker.stopLoading()
    }

    override fun hideDestinationLoading() {
        // The destination picker gets the same treatment: its list is cleared and its loading
        // stopped.
        destinationPicker.clearAddresses()
        destinationPicker.stopLoading()
    }
}
