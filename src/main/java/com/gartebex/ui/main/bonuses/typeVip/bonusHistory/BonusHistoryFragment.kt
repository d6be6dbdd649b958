/*
 * Shows a month of bonus history as a bar chart of daily earned and spent amounts above a list of
 * transactions, with arrows to page between months. The presenter pushes data through the
 * BonusHistoryView callbacks, and this fragment only renders it. onViewCreated must run first: it
 * fixes the chart's look and creates the list adapter that showTransactions casts to. Chart taps
 * come back through OnChartValueSelectedListener and refresh the popup marker.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
import com.gartebex.Month
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.BonusTransaction
import com.gartebex.model.DayStat
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.customView.ChartMarkerView
import com.gartebex.util.dpToPx
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_bonuses_typevip_tab_history.*
import moxy.presenter.InjectPresenter

class BonusHistoryFragment : BaseFragment(), BonusHistoryView, OnChartValueSelectedListener {
    override val layoutResId: Int = R.layout.fragment_bonuses_typevip_tab_history

    /**
     * Moxy fills this field before the view callbacks are delivered, so the click lambdas can use
     * it.
     */
    @InjectPresenter
    lateinit var presenter: BonusHistoryPresenter

    companion object {
        var restored = false
        const val DEFAULT_YEAR = 0
    }

    /**
     * Throws ClassCastException if the list's adapter is not a TransactionHistoryAdapter, as set
     * in onViewCreated.
     */
    override fun showTransactions(transactionArrayList: ArrayList<BonusTransaction>){
        (bonusHistoryTransactionRecyclerView.adapter as TransactionHistoryAdapter).setTransactions(transactionArrayList)
    }

    /**
     * An empty list returns early and leaves the previous chart and month title on screen.
     */
    override fun showFilteredTransactions(resultDayStatList: ArrayList<DayStat>) {
        if(resultDayStatList.isEmpty()) return
        val lastDayResultStat = resultDayStatList.last()
        // The title uses the last stat only, on the assumption that the whole list covers one
        // month.
        val lastYear = lastDayResultStat.year
        // keeps only the two month digits of the date
        val monthName = when (lastDayResultStat.date.removeRange(7, lastDayResultStat.date.length).removeRange(0, 5)) {
            "01" -> Month.JANUARY
            "02" -> Month.FEBRUARY
            "03" -> Month.MARCH
            "04" -> Month.APRIL
            "05" -> Month.MAY
            "06" -> Month.JUNE
            "07" -> Month.JULY
            "08" -> Month.AUGUST
            "09" -> Month.SEPTEMBER
            "10" -> Month.OCTOBER
            "11" -> Month.NOVEMBER
            "12" -> Month.DECEMBER
            else -> Month.UNDEFINE
        }
        val displayMonth = resources.getString(monthName.monthStringResource)
        val displayString = "$displayMonth $lastYear"
        bonusHistoryTextViewMonth.text = displayString

        //set entry data
        val entries = ArrayList<BarEntry>()

        // Largest single plus or minus value. It sets symmetric axes so that zero stays at the
        // vertical centre.
        var max = 0f

        resultDayStatList.forEach {
            val plusValue = it.plusBalance.add(it.plusBalanceRef).toFloat()
            val minusValue = it.minusBalance.toFloat()

            // Example: plus 30 and minus 50 gives max 50, so both axes run from −50 to 50.
            if(max < plusValue || max < minusValue){
                max = if(plusValue > minusValue) plusValue else minusValue
            }

            // Each day is a two-part stacked bar: earned bonuses plus referral bonuses going up,
            // and spent bonuses negated to go down. The DayStat rides along as entry data for the
            // marker.
            entries.add(BarEntry(it.day.toFloat(), floatArrayOf(plusValue, - minusValue), it))
        }

        with(bonusHistoryBarChart){
            axisLeft.axisMinimum = -max
            axisLeft.axisMaximum = max
            axisRight.axisMinimum = -max
            axisRight.axisMaximum = max
        }


        val gradientFirst = GradientColor(resources.getColor(R.color.colorBonusBalanceWhite),
            resources.getColor(R.color.colorBonusBalanceYellow))
        val gradientSecond = GradientColor(resources.getColor(R.color.colorSpendBonus),
            resources.getColor(R.color.colorBonusBalanceWhite))
        //Insert data
        val set = BarDataSet(entries, "History")
        set.setDrawValues(false)
        // MPAndroidChart applies these per stack index, so the first gradient colours the upward
        // part and the second the downward part.
        set.gradientColors = listOf(gradientFirst, gradientSecond)

        val data = BarData(set)

        //Chart build
        with(bonusHistoryBarChart){
            // Clearing first drops the old data and any highlight before the new month is set.
            clear()
            this.data = data
            animateXY(500, 500)
            // The marker is created only while the chart has a context, and the redraw is
            // requested only then.
            if (context != null) {
                marker = ChartMarkerView(context, R.layout.view_chart_popup)
                invalidate()
            }
        }
    }

    override fun onNothingSelected() {
        bonusHistoryBarChart.highlightValue(null, false)
    }

    /**
     * Only the arrow images change here. The clicks set up in onViewCreated stay active.
     */
    override fun updateNavigation(isPaginationButtonPreviousDisabled: Boolean, isPaginationButtonNextDisabled: Boolean) {
        if(isPaginationButtonPreviousDisabled){
            bonusHistoryPreviousMonth.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_arrow_bonus_history_back_disabled))
        }else{
            bonusHistoryPreviousMonth.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_arrow_bonus_history_back_enabled))
        }
        if(isPaginationButtonNextDisabled){
            bonusHistoryNextMonth.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_arrow_bonus_history_forward_disabled))
        }else{
            bonusHistoryNextMonth.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_arrow_bonus_history_forward_enable))
        }
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // The marker itself is installed in showFilteredTransactions, after data arrives.
        bonusHistoryBarChart.marker.refreshContent(e, h)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, BonusHistoryClickListener(this))
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.title_history_operations)
        bonusHistoryInfoImageView.bringToFront()
        bonusHistoryInfoImageView.setOnClickAction { presenter.openBonusInfo() }
        // Adds 120dp of space above the bars and 8dp to the right.
        bonusHistoryBarChart.setExtraOffsets(0f, bonusHistoryBarChart.resources.dpToPx(120f).toFloat(), bonusHistoryBarChart.resources.dpToPx(8f).toFloat(), 0f)
        bonusHistoryBarChart.axisLeft.isEnabled = false
        bonusHistoryBarChart.axisRight.isEnabled = false
        // A fixed 0–31 x range keeps each day number at the same spot whatever days the month has
        // data for.
        bonusHistoryBarChart.xAxis.axisMinimum = 0f
        bonusHistoryBarChart.xAxis.axisMaximum = 31f
        bonusHistoryBarChart.xAxis.mAxisRange = 31f
        bonusHistoryBarChart.xAxis.isEnabled = false
        bonusHistoryBarChart.legend.isEnabled = false
        bonusHistoryBarChart.description.isEnabled = false
        bonusHistoryBarChart.setDrawBarShadow(false)
        bonusHistoryBarChart.setNoDataText("")
        bonusHistoryBarChart.setTouchEnabled(true)
        bonusHistoryBarChart.setPinchZoom(false)
        // Zoom is off on both axes, so the month always fits the chart width.
        bonusHistoryBarChart.isScaleXEnabled = false
        bonusHistoryBarChart.isScaleYEnabled = false
        bonusHistoryBarChart.setOnChartValueSelectedListener(this)
        with(bonusHistoryTransactionRecyclerView){
            layoutManager = LinearLayoutManager(context)
            adapter = TransactionHistoryAdapter()
            addOnScrollListener(BonusHistoryScrollListener(this@BonusHistoryFragment))
        }
        bonusHistoryButtonNextMonth.setOnClickAction { presenter.showNewerPage() }
        bonusHistoryButtonPreviousMonth.setOnClickAction { presenter.showOlderPage() }
    }
}
