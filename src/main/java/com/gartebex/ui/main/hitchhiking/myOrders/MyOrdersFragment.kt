/*
 * Fragment that lists the user's ride requests and lets the user act on a single request through
 * one of two bottom sheets. Taps on list items go through the adapter callback to the presenter,
 * which answers with showHistoryTicket or showActiveTicket; each fills its sheet and opens it.
 * Actions in a sheet call the companion helpers, which dismiss the sheet, clear its open flag and
 * then call the presenter. Paging asks the presenter for the next page, and swipe-to-refresh hands
 * fresh active tickets back through onActiveTicketsLoaded.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.RideRequest
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhike.HitchhikeActiveDialog
import com.gartebex.ui.main.hitchhike.HitchhikeClosedDialog
import com.gartebex.util.formatLocalDateTime
import com.gartebex.util.formatPrice
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_my_orders.*
import moxy.presenter.InjectPresenter

class MyOrdersFragment : BaseFragment(), MyOrdersView {


    @InjectPresenter
    lateinit var presenter: MyOrdersPresenter

    override val layoutResId: Int = R.layout.fragment_my_orders

    /**
     * Only tracks whether a decoration has been added; see setDecorator.
     */
    private var headerDecoration: SectionHeaderDecoration? = null


    /**
     * Each sheet is created once and reused for every ticket, so its setters overwrite the values
     * from the previous ticket.
     */
    private val detailsSheet = HitchhikeClosedDialog()
    private val actionsSheet = HitchhikeActiveDialog()


    /**
     * The adapter starts empty; a click passes the item's adapter position and ticket on to the
     * presenter.
     */
    private val adapter = MyOrdersTicketAdapter(ArrayList()) { position: Int, ticket: RideRequest ->
        presenter.onTicketClicked(
            position,
            ticket
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar,
            R.drawable.ic_arrow_back_white_24dp,
            HideKeyboardClickListener(view, this)
        )
        toolbar.setBackgroundResource(R.drawable.bg_my_address_gradient)
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.my_orders)



        fragmentMyOrdersPagingRecyclerView.setAdapter(adapter)

        // The refresh colour and listener need a Context, so when the fragment has none both steps
        // are skipped.
        context?.let {
            val color = ContextCompat.getColor(it, R.color.colorPrimary)
            fragmentMyOrdersSwipeRefreshLayout.apply {
                setColorSchemeColors(color)
                setOnRefreshListener(MyOrdersRefreshListener(this@MyOrdersFragment))
            }
        }

    }

    /**
     * Each page request calls loadNextPage and ignores the page number; the presenter tracks which
     * page comes next.
     */
    override fun setPagingListener() {

        fragmentMyOrdersPagingRecyclerView.apply {
            setPagingListener(object : PagingRecyclerView.PagingListener {
                override fun onPageRequested(page: Int) {
                    presenter.loadNextPage()
                }

                override fun onPageLoaded(firstVisible: Int) {

                }
            })
        }
    }


    override fun showHistoryTicket(position: Int, ticket: RideRequest, currencySign: String) {
        detailsSheet.setPrice(ticket.cost.formatPrice() + currencySign)
        detailsSheet.setAddress("${ticket.origin} - ${ticket.destination}")
        // A missing promo code is shown as an empty tag string.
        detailsSheet.setTags(ticket.promoCode ?: "")
        ticket.comment?.let { comment -> detailsSheet.setComment(comment) }
        detailsSheet.setClientTicket(
            ticket
        )
        detailsSheet.setDate(ticket.desiredDateTime.formatLocalDateTime(context))
        // Inside these lambdas this is the fragment. The item animates only if its view holder is
        // laid out, because findViewHolderForAdapterPosition returns null for off-screen rows, and
        // the safe call then skips the animation.
        detailsSheet.setDeleteAction { ticket ->
            (fragmentMyOrdersPagingRecyclerView
                .findViewHolderForAdapterPosition(position) as MyOrdersTicketAdapter.TicketViewHolder?)?.animateOutAndIn()

            confirmTicketAt(this, position, ticket)
        }
        detailsSheet.setCallAction { ticket ->
            confirmTicket(this, ticket)
        }
        // Guard against showing the sheet twice: sheetOpen is set before show and cleared only by
        // confirmTicketAt or confirmTicket, so a second tap while the sheet is open does nothing.
        if (!detailsSheet.isAdded && !detailsSheet.isVisible && !detailsSheet.sheetOpen) {
            detailsSheet.sheetOpen = true
            detailsSheet.show(childFragmentManager, null)
        }
    }

    /**
     * Only the first call adds a decoration; later calls, even with different titles, change
     * nothing.
     */
    override fun setDecorator(listTitles: HashMap<Int, String>) {
        if (headerDecoration == null) {
            headerDecoration = SectionHeaderDecoration(listTitles)
            fragmentMyOrdersPagingRecyclerView
                .addItemDecoration(SectionHeaderDecoration(listTitles))
        }
    }

    /**
     * The item is removed from the backing list before notifying, so the adapter's count already
     * matches when the RecyclerView animates the removal.
     */
    override fun removeTicketFromList(position: Int) {

        adapter.driverTickets.removeAt(position)
        adapter.notifyItemRemoved(position);
    }


    override fun showActiveTicket(position: Int, ticket: RideRequest, currencySign: String) {
        actionsSheet.setPrice(ticket.cost.formatPrice() + currencySign)
        actionsSheet.setAddress("${ticket.origin} - ${ticket.destination}")
        actionsSheet.setTags(ticket.promoCode ?: "")
        ticket.comment?.let { comment -> actionsSheet.setComment(comment) }
        actionsSheet.setClientTicket(
            ticket
        )
        actionsSheet.setDate(ticket.desiredDateTime.formatLocalDateTime(context))
        actionsSheet.setCallAction { ticket ->
            (fragmentMyOrdersPagingRecyclerView
                .findViewHolderForAdapterPosition(position) as MyOrdersTicketAdapter.TicketViewHolder?)?.animateOutAndIn()
            cancelTicketAt(this, position, ticket)
        }
        actionsSheet.setDeleteAction { ticket ->
            cancelTicket(this, ticket)

        }
        // Here cancelled plays the same role as sheetOpen for the other sheet: it is set before
        // show and cleared by cancelTicketAt or cancelTicket.
        if (!actionsSheet.isAdded && !actionsSheet.isVisible && !actionsSheet.cancelled) {
            actionsSheet.cancelled = true
            actionsSheet.show(childFragmentManager, null)
        }
    }

    /**
     * New tickets are appended, and the inserted range starts at the old size; for example, with
     * 10 rows and 5 new ones the size becomes 15 and rows 10 to 14 are reported.
     */
    override fun onTicketsLoaded(tickets: List<RideRequest>) {
        adapter.driverTickets.addAll(tickets)
        adapter.notifyItemRangeInserted(adapter.driverTickets.size - tickets.size, tickets.size)
        // An empty page does not call finishLoading.
        if (tickets.isNotEmpty()) {
            fragmentMyOrdersPagingRecyclerView?.finishLoading()
        }
    }

    /**
     * Stops the swipe-refresh spinner and hands the list to the adapter's updateTickets.
     */
    override fun onActiveTicketsLoaded(tickets: List<RideRequest>) {

        fragmentMyOrdersSwipeRefreshLayout.setRefreshing(false)

        adapter.updateTickets(tickets)

    }

    override fun setCurrencySign(currencySign: String) {
        adapter.setCurrencySign(currencySign)
    }

    /**
     * Helpers that take the fragment explicitly and are called from the sheet actions.
     */
    companion object {
        const val INITIAL_INDEX: Int = 0

        /**
         * A null ticket does nothing, and the sheet stays open. Otherwise the sheet is dismissed
         * and its flag cleared so the next showHistoryTicket can open it again, and only then is
         * the presenter told.
         */
        fun confirmTicketAt(
            screen: MyOrdersFragment,
            index: Int,
            ticket: RideRequest?
        ) {
            if (ticket != null) {
                screen.detailsSheet.dismiss()
                screen.detailsSheet.sheetOpen = false
                screen.presenter.confirmTicketAt(index, ticket)
            }

        }

        /**
         * Same order as confirmTicketAt, but for the active-ticket sheet; the position goes to the
         * presenter.
         */
        fun cancelTicketAt(screen: MyOrdersFragment, index: Int, ticket: RideRequest?) {

            if (ticket != null) {
                screen.actionsSheet.dismiss()
                screen.actionsSheet.cancelled = false
                screen.presenter.cancelTicketAt(index, ticket)
            }
        }

        /**
         * Like cancelTicketAt, but the presenter receives only the ticket, with no list position.
         */
        fun cancelTicket(screen: MyOrdersFragment, ticket: RideRequest?) {

            if (ticket != null) {
                screen.actionsSheet.dismiss()
                screen.actionsSheet.cancelled = false
                screen.presenter.cancelTicket(ticket)
            }
        }

        /**
         * Like confirmTicketAt, but the presenter receives only the ticket, with no list position.
         */
        fun confirmTicket(screen: MyOrdersFragment, ticket: RideRequest?) {
            if (ticket != null) {
                screen.detailsSheet.dismiss()
                screen.detailsSheet.sheetOpen = false
                screen.presenter.confirmTicket(ticket)
            }

        }

    }
}
