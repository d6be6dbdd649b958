/*
 * Shows the tariffs as a centred, zooming carousel inside a bottom sheet that is only ever fully
 * expanded or hidden. setTariffs stores the selected index and hands the list to the adapter.
 * After 50 ms it jumps to that index; 200 ms later it expands the sheet, fades in the shadow and
 * smooth-scrolls so the selected card is centred. When the carousel comes to rest, the fully
 * visible card's position goes to the position listener. Pressing a card's button reports a
 * different tariff to the choice listener and hides the sheet.
 */
package com.gartebex.ui.customView.tariffDescription

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Tariff
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show

class TariffDescriptionView(context: Context, attributeSet: AttributeSet?) :
    CoordinatorLayout(context, attributeSet) {

    companion object {
        const val NO_POSITION = -1
    }

    private var selectedPosition: Int? = null
    private var visiblePosition: Int? = null

    private var positionListener: ((Int) -> Unit)? = null
    private var choiceListener: ((Long, Int) -> Unit)? = null

    private lateinit var sheetBehavior: BottomSheetBehavior<FrameLayout>
    private var adapter: TariffAdapter? = null

    /**
     * Collapsed and half-expanded states are pushed on to hidden, so a drag ends hidden unless the
     * sheet stays expanded. The callback reads sheetBehavior only when a state changes, by which
     * time init has assigned it.
     */
    private val sheetCallback by lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        animateShadow(0f)
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        animateShadow(0f)
                    }

                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        animateShadow(0f)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // do nothing
            }
        }
    }

    init {
        removeAllViews()
        inflate(context, R.layout.view_tariff_description, this)
        val layout = findViewById<FrameLayout>(R.id.tariffDescriptionViewSheetLayout)
        layout!!.setOnClickAction { hideSheet() }

        val recyclerView = findViewById<RecyclerView>(R.id.tariffDescriptionViewRecyclerView)
        adapter = TariffAdapter { id, position ->
            val selectedPosition = selectedPosition
            // Choosing the already selected card, or any card before a selection is set, only
            // hides the sheet.
            if (selectedPosition != null && position != selectedPosition) choiceListener?.invoke(id, position)
            hideSheet()
        }
        recyclerView!!.adapter = adapter
        // Cards shrink to 75% at half the list width from the centre, since a zoneRatio of 1 makes
        // the zone the full half width.
        recyclerView!!.layoutManager = CenterItemZoomHorizontalLinearLayoutManager(
            recyclerView!!.context,
            shrinkFactor = 0.25f,
            zoneRatio = 1f,
            speedFactor = 5f
        )
        // With no item animator, the range rebinds from setEstimations redraw in place without
        // change animations.
        recyclerView!!.itemAnimator = null
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.setItemViewCacheSize(10)
        // The snap helper settles one card at the centre after each fling or drag.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager

                    if (layoutManager is LinearLayoutManager) {
                        // With centred cards at 75% of the width, only the middle card fits fully:
                        // in a 1000 px list it spans 125..875, while its neighbours are cut off at
                        // the edges.
                        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                        if (position != RecyclerView.NO_POSITION) {
                            visiblePosition = position
                            positionListener?.invoke(position)
                        }
                    }
                }
            }
        })
        sheetBehavior = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.tariffDescriptionViewSheetLayout)!!)
        sheetBehavior.addBottomSheetCallback(sheetCallback)
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun animateShadow(targetAlpha: Float) {
        findViewById<ImageView>(R.id.tariffDescriptionViewShadowImageView)!!
            .animate()
            .apply {
                // Cancelling first lets a new target replace a fade that is still running in the
                // other direction.
                cancel()
                alpha(targetAlpha)
                duration = 200L
            }
            .start()
    }

    private fun expandSheet() {
        show()
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        animateShadow(1f)
        // The sheet opens even with no selection; only the scroll needs one, and it goes through
        // the layout manager's centring scroller.
        val selectedIndex = selectedPosition ?: return
        findViewById<RecyclerView>(R.id.tariffDescriptionViewRecyclerView)!!
            .smoothScrollToPosition(selectedIndex)
    }

    private fun scrollToSelected() {
        val selectedIndex = selectedPosition
        if (selectedIndex != null) {
            val recycler = findViewById<RecyclerView>(R.id.tariffDescriptionViewRecyclerView)
            // The instant jump brings the selected card on screen before the sheet opens, so the
            // later smooth scroll has only a short way to go.
            recycler!!.scrollToPosition(selectedIndex)
        }
        postDelayed({ expandSheet() }, 200L)
    }

    fun hideSheet() {
        animateShadow(0f)
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The task runs after 200 ms, the same length as the shadow fade.
        postDelayed(TariffDescriptionTask(this), 200)
    }

    fun setCurrency(currency: String) {
        adapter?.setCurrency(currency)
    }

    fun setEstimations(estimations: Map<Long, EstimationOrder>) {
        adapter?.apply {
            setEstimations(estimations)
            // While shown, every card is rebound, the neighbours and cached cards too. Hidden cards
            // pick up the new estimations when setTariffs shows them again.
            if (this@TariffDescriptionView.visibility == View.VISIBLE)
                notifyItemRangeChanged(0, itemCount)
        }
    }

    fun setChoiceListener(action: ((Long, Int) -> Unit)) {
        this.choiceListener = action
    }

    fun setPositionListener(action: ((Int) -> Unit)) {
        positionListener = action
    }

    fun setTariffs(tariffs: List<Tariff>, selectedPosition: Int) {
        // The selection is stored before the adapter changes, so the click filter and the delayed
        // scrolls use the new value.
        this.selectedPosition = selectedPosition
        adapter?.setTariffs(tariffs)
        postDelayed({ scrollToSelected() }, 50L)
    }
}
