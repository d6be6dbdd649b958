/*
 * Builds a ticket from one screen. Rows for two addresses, day, time, price, comment and tags each
 * open a dialog, and the presenter sends results back through the view methods below. The two
 * address pickers are AddressPickerDialog instances: their paging and query callbacks call the
 * presenter, and the suggestion lists it returns are appended to the dialog. Every dialog is
 * created once with the fragment and reused, and each opening path checks isAdded so the same
 * dialog is not added twice. onViewCreated must run before showDate, because that is where
 * datePickerDialog is assigned.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.gartebex.MonthNames
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.model.PlaceAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhike.AddressPickerDialog
import com.gartebex.ui.main.hitchhike.HitchhikeAddressAdapter
import com.gartebex.ui.main.hitchhike.HitchhikeCommentDialog
import com.gartebex.ui.main.hitchhike.HitchhikePricePickerFragment
import com.gartebex.ui.main.hitchhike.HitchhikeTagsPickerFragment
import com.gartebex.ui.main.hitchhike.HitchhikeTimePickerFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.setOnClickAction
import com.gartebex.util.setTextColorRes
import com.gartebex.util.show
import com.gartebex.util.tintWithColorRes
import kotlinx.android.synthetic.main.fragment_hitchhiking_ticket.*
import moxy.presenter.InjectPresenter
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar

class HitchhikingCreateTicketFragment : BaseFragment(),HitchhikingCreateTicketView {
    companion object {
        const val INITIAL_FLAG = 0
    }
    override val layoutResId: Int = R.layout.fragment_hitchhiking_ticket

    /**
     * Reused picker for one address. Its adapter, query callback and label are attached in
     * onViewCreated, and the pages it asks for go to presenter.loadOriginPage.
     */
    private val originFragment: AddressPickerDialog = AddressPickerDialog()
    /**
     * Forwards each page request from the list to the presenter; onPageLoaded has no effect here.
     */
    private val originPagingListener = object : PagingRecyclerView.PagingListener {
        override fun onPageRequested(page: Int) {
            presenter.loadOriginPage(page)
        }

        override fun onPageLoaded(page: Int) {}
    }
    private val destinationFragment: AddressPickerDialog = AddressPickerDialog()
    /**
     * Same as the origin listener, but requests go to presenter.loadDestinationPage.
     */
    private val destinationPagingListener = object : PagingRecyclerView.PagingListener {
        override fun onPageRequested(page: Int) {
            presenter.loadDestinationPage(page)
        }

        override fun onPageLoaded(page: Int) {}
    }
    internal val timeDialog = HitchhikeTimePickerFragment()
    /**
     * Built from this fragment and handed to the DatePickerDialog created in onViewCreated.
     */
    private val dateSetListener = CreateTicketDateSetListener(this)
    /**
     * Assigned only in onViewCreated, and only when activity is non-null. Calling showDate before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var datePickerDialog: DatePickerDialog
    private val priceDialog = HitchhikePricePickerFragment()
    internal val tagsDialog = HitchhikeTagsPickerFragment()
    private val commentDialog = HitchhikeCommentDialog()

    @InjectPresenter
    lateinit var presenter: HitchhikingCreateTicketPresenter

    /**
     * Moves the reused dialog to the given date before showing it. month is zero-based, the same
     * as Calendar.MONTH.
     */
    override fun showDate(year: Int, month: Int, dayOfMonth: Int) {
        datePickerDialog.updateDate(year, month, dayOfMonth)
        datePickerDialog.show()
    }

    /**
     * Switches the time row from placeholder styling to filled styling (grey text, primary tint)
     * and writes the text.
     */
    override fun showTimeText(text: String) {
        fragmentHitchhikingTicketTimeTextView.setTextColorRes(
            context,
            R.color.colorGrey
        )
        fragmentHitchhikingTicketTimeImageView.tintWithColorRes(
            R.color.colorPrimary
        )
        fragmentHitchhikingTicketTimeTextView.text = text
    }

    /**
     * Opens the comment dialog prefilled with text, or with an empty string when text is null.
     */
    override fun showOriginAddress(text: String?) {
        if (!commentDialog.isAdded) {
            commentDialog.setComment(text ?: "")
            commentDialog.show(childFragmentManager, null)
        }
    }

    /**
     * Enables save only when the time text and the day text both differ from their placeholder
     * strings. Nothing here turns it off again, so once enabled it stays enabled.
     */
    override fun enableSaveButton() {
        if (fragmentHitchhikingTicketTimeTextView.text != getString(R.string.time_hitchhiking)
             && fragmentHitchhikingTicketDayTextView.text != getString(R.string.day_hitchhiking)) {
            fragmentHitchhikingCreateTicketSaveTicketTextView.setClickable(true)
            fragmentHitchhikingCreateTicketSaveTicketTextView.setBackgroundResource(R.drawable.bg_dialog_ok)
        }

    }

    /**
     * Writes the name into the destination row, with filled styling.
     */
    override fun showOriginName(addressName: String?) {
        fragmentHitchhikingTicketDestinationTextView.setTextColorRes(
            context,
            R.color.colorGrey
        )
        fragmentHitchhikingTicketDestinationImageView.tintWithColorRes(
            R.color.colorPrimary
        )
        fragmentHitchhikingTicketDestinationTextView.text = addressName
    }

    /**
     * A non-empty comment gets filled styling and a close icon whose click goes to
     * ClearInputClickListener. An empty one restores the placeholder text and colours and removes
     * the icon's listener. The comment dialog is dismissed in both cases.
     */
    override fun showComment(comment: String) {
        if (comment.isNotEmpty()) {
            fragmentHitchhikingTicketCommentInteractionImageView.setImageResource(R.drawable.ic_close_gray)
            fragmentHitchhikingTicketCommentTextView.setTextColorRes(
                context,
                R.color.colorGrey
            )
            fragmentHitchhikingTicketCommentImageView.tintWithColorRes(
                R.color.colorPrimary
            )
            fragmentHitchhikingTicketCommentTextView.text = comment
            fragmentHitchhikingTicketCommentInteractionImageView.setOnClickListener(ClearInputClickListener(this))
        } else {
            fragmentHitchhikingTicketCommentInteractionImageView.setImageResource(R.drawable.ic_arrow_right)
            fragmentHitchhikingTicketCommentTextView.setTextColorRes(
                context,
                R.color.colorHitchhikeGray
            )
            fragmentHitchhikingTicketCommentImageView.tintWithColorRes(
                R.color.colorHitchhikeGray
            )
            fragmentHitchhikingTicketCommentTextView.setText(R.string.comment_hitchhiking)
            fragmentHitchhikingTicketCommentInteractionImageView.setOnClickListener(null)
        }
        commentDialog.dismiss()
    }

    /**
     * Only the colours depend on blankness: a null or blank value gets placeholder colours.
     */
    override fun showNote(tags: String?) {
        if (tags.isNullOrBlank()) {
            fragmentHitchhikingTicketTagsTextView.setTextColorRes(
                context,
                R.color.colorHitchhikeGray
            )
            fragmentHitchhikingTicketTagsImageView.tintWithColorRes(
                R.color.colorHitchhikeGray
            )
        } else {
            fragmentHitchhikingTicketTagsTextView.setTextColorRes(
                context,
                R.color.colorGrey
            )
            fragmentHitchhikingTicketTagsImageView.tintWithColorRes(
                R.color.colorPrimary
            )
        }

// Builds the label from substring matches, always in the order passenger, cargo, parcel, whatever
// the input order. For example, "Package,Passenger" gives the passenger string, then ", " and the
// parcel string in lower case. Null shows the tags placeholder, but a non-null string with no
// match leaves the text empty.
fragmentHitchhikingTicketTagsTextView.setText(
    tags?.let {
        val builder = StringBuilder()
        if (it.contains("Passenger")) {
            builder.append(getString(R.string.passenger))
        }
        if (it.contains("Cargo")) {
            if (builder.isEmpty()) {
                builder.append(getString(R.string.cargo))
            } else {
                builder.append(", ${getString(R.string.cargo).lowercase()}")
            }
        }
        if (it.contains("Package")) {
            if (builder.isEmpty()) {
                builder.append(getString(R.string.parcel))
            } else {
                builder.append(", ${getString(R.string.parcel).lowercase()}")
            }
        }
        builder.toString()
    } ?: getString(R.string.tags_hitchhiking)
)
    }

    /**
     * month is used as an index into MonthNames.monthResources, and the whole text is lowercased.
     * For example, day 5 becomes "5 " followed by that month's name in lower case.
     */
    override fun showSelectedTime(month: Int, day: Int) {
        fragmentHitchhikingTicketDayTextView.setTextColorRes(
            context,
            R.color.colorGrey
        )
        fragmentHitchhikingTicketDayImageView.tintWithColorRes(
            R.color.colorPrimary
        )
        fragmentHitchhikingTicketDayTextView.text =
            "$day ${getString(MonthNames.monthResources[month])}".lowercase()
    }

    /**
     * The price dialog is dismissed before the row is filled.
     */
    override fun showPriceText(price: String) {
        fragmentHitchhikingTicketPriceTextView.setTextColorRes(
            context,
            R.color.colorGrey
        )
        fragmentHitchhikingTicketPriceImageView.tintWithColorRes(
            R.color.colorPrimary
        )
        priceDialog.dismiss()
        fragmentHitchhikingTicketPriceTextView.text = price
    }

    /**
     * Writes the name into the origin row, with filled styling.
     */
    override fun showDestinationName(addressName: String?) {
        fragmentHitchhikingTicketOriginTextView.setTextColorRes(
            context,
            R.color.colorGrey
        )
        fragmentHitchhikingTicketOriginImageView.tintWithColorRes(
            R.color.colorPrimary
        )
        fragmentHitchhikingTicketOriginTextView.text = addressName
    }

    /**
     * Opens the tags dialog. It is prefilled only when tags is non-null; otherwise it keeps
     * whatever it held before.
     */
    override fun showDestinationAddress(tags: String?) {
        if (!tagsDialog.isAdded) {
            tags?.let {
                tagsDialog.setTags(it)
            }
            tagsDialog.show(childFragmentManager, null)
        }
    }

    /**
     * Empties the origin picker's list and stops its loading indicator. It runs before every fresh
     * origin search.
     */
    override fun hideOriginList() {
        originFragment.clearAddresses()
        originFragment.stopLoading()
    }

    /**
     * Appends rather than replaces, so paged results add up until hideDestinationList clears them.
     */
    override fun showDestinationSuggestions(addressesDestination : List<NamedValue>) {
        destinationFragment.addAddresses(addressesDestination)
        destinationFragment.stopLoading()
    }

    override fun hideDestinationList() {
        destinationFragment.clearAddresses()
        destinationFragment.stopLoading()
    }

    override fun showOriginSuggestions(addressesOrigin : List<NamedValue>) {
        originFragment.addAddresses(addressesOrigin)
        originFragment.stopLoading()
    }

    /**
     * Opens the time dialog preset to the given hours and minutes, unless it is already added.
     */
    override fun showTimeValue(hours: Int, minutes: Int) {
        if (!timeDialog.isAdded) {
            timeDialog.setTime(hours, minutes)
            timeDialog.show(childFragmentManager, null)
        }
    }

    /**
     * Prefills the price using BigDecimal.toString, so 150.50 becomes "150.50". A null price
     * leaves the dialog's previous value.
     */
    override fun showPriceValue(price: BigDecimal?) {
        if (!priceDialog.isAdded) {
            price?.let {
                priceDialog.setPrice(it.toString())
            }
            priceDialog.show(childFragmentManager, null)
        }
    }

    /**
     * If the arguments carry a PlaceAddress under "dataForCreateTickets", it goes to
     * presenter.applyFilter before any view exists. This requires the presenter to be bound by the
     * time super.onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<PlaceAddress>("dataForCreateTickets")?.let { presenter.applyFilter(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set on every resume so the soft keyboard pans the window instead of resizing it.
     */
    override fun onResume() {
        super.onResume()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Wires each row and dialog. Views are reached through synthetic properties, so this must
     * happen after the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        setupToolbar(
            toolbar,
            R.drawable.ic_arrow_back_white_24dp,
            SecondaryActionClickListener(this)
        )
        toolbar.setBackgroundResource(R.drawable.bg_my_address_gradient)
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.hitchhiking_ticket_creation)
        // The adapter starts with an empty list, and rows arrive through showOriginSuggestions. A
        // row click goes to DestinationSelectedCallback, which is given this fragment and the
        // origin dialog.
        originFragment.setAdapter(
            hitchhikeAddressAdapter = HitchhikeAddressAdapter(
                addresses = ArrayList(),
                onAddressClicked = DestinationSelectedCallback(
                    fragment = this,
                    dialog = originFragment
                )
            ),
            listener = originPagingListener
        )
        originFragment.setQueryListener(OriginPatternCallback(this))
        originFragment.setLabelResId(R.string.origin_hitchhiking)
        // Mirror of the origin setup: rows arrive through showDestinationSuggestions, and clicks
        // go to OriginSelectedCallback with the destination dialog.
        destinationFragment.setAdapter(
            hitchhikeAddressAdapter = HitchhikeAddressAdapter(
                addresses = ArrayList(),
                onAddressClicked = OriginSelectedCallback(
                    fragment = this,
                    dialog = destinationFragment
                )
            ),
            listener = destinationPagingListener
        )
        destinationFragment.setQueryListener(DestinationPatternCallback(this))
        destinationFragment.setLabelResId(R.string.destination_hitchhiking)
        timeDialog.setOnTimeSelectedListener(TimeSelectedCallback(this))
        activity?.let {
            val calendar = Calendar.getInstance()
            // The dialog starts on today's date. minDate is set to the current time, so earlier
            // days cannot be picked.
            datePickerDialog = DatePickerDialog(
                it, dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                datePicker.minDate = System.currentTimeMillis()
            }
        }
        priceDialog.setOnPriceSelectedListener(PriceCallback(this))
        commentDialog.setSubmitAction(CommentCallback(this))
        tagsDialog.setOnTagsSelectedListener(NoteCallback(this))
        // The tap goes straight to presenter.submitOrder.
        fragmentHitchhikingCreateTicketSaveTicketTextView.setOnClickAction {
            presenter.submitOrder()
        }
        fragmentHitchhikingTicketOriginView.setOnClickAction {
            // Opening a picker clears the previous results and starts a search with an empty
            // query, so the list fills before the user types.
            if (!originFragment.isAdded) {
                originFragment.show(childFragmentManager, null)
                hideOriginList()
                presenter.searchOrigin("")
            }
        }
        fragmentHitchhikingTicketDestinationView.setOnClickAction {
            if (!destinationFragment.isAdded) {
                destinationFragment.show(childFragmentManager, null)
                hideDestinationList()
                presenter.searchDestination("")
            }
        }
        // The day, time, price, comment and tags rows each get a listener object built with this
        // fragment.
        fragmentHitchhikingTicketDayView.setOnClickListener(PrimaryActionClickListener(this))
        fragmentHitchhikingTicketTimeView.setOnClickListener(SixthActionClickListener(this))
        fragmentHitchhikingTicketPriceView.setOnClickListener(FourthActionClickListener(this))
        fragmentHitchhikingTicketCommentView.setOnClickListener(FifthActionClickListener(this))
        fragmentHitchhikingTicketTagsView.setOnClickListener(ThirdActionClickListener(this))
    }
}
