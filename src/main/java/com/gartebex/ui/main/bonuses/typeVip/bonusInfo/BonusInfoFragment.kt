/*
 * Hosts the bonus info pager. The view's horizontal recycler pages through BonusInfoAdapter's
 * three pages, and PageSnapHelper moves it one page per fling. A ScrollingPagerIndicator tracks
 * the current page, and a divider is drawn between pages. The toolbar's navigation click goes to a
 * BonusInfoClickListener built with this fragment.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import moxy.MvpView
import moxy.presenter.InjectPresenter
import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class BonusInfoFragment : BaseFragment(), MvpView {

    @InjectPresenter
    lateinit var presenter: BonusInfoPresenter

    override val layoutResId: Int = R.layout.fragment_bonuses_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, whiteBackIcon, BonusInfoClickListener(this))
        // The layout manager and adapter are set first, so the indicator and the snap helper
        // attach to a recycler that already holds its pages.
        requireView().findViewById<RecyclerView>(R.id.bonusInfoRecycler).apply {
            removeAllViews()
            val snapHelper = PageSnapHelper()
            // The list is horizontal and not reversed, so position 0 is the leftmost page.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = BonusInfoAdapter()
            requireView().findViewById<ScrollingPagerIndicator>(R.id.bonusInfoIndicator).attachToPager(
                requireView().findViewById<RecyclerView>(R.id.bonusInfoRecycler), RecyclerViewAttacher()
            )
            snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.bonusInfoRecycler))

            val dividerItemDecoration =
                DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.bonusInfoRecycler).context,
                    DividerItemDecoration.HORIZONTAL)
            // If the drawable can't be resolved, no divider decoration is added at all, rather
            // than one drawn with its default divider.
            ContextCompat.getDrawable(context, R.drawable.bonus_info_selector)?.let {
                dividerItemDecoration.setDrawable(it)
                addItemDecoration(dividerItemDecoration)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
