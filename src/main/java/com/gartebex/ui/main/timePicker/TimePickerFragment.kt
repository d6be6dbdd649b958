/*
 * Runs a three-picker screen for choosing a pre-order time: day as an offset from today, hour, and
 * minute in ten-minute steps. The presenter calls setOrderTime once with a starting LocalDateTime,
 * which fills the picker labels and selects the matching values. Every picker change rebuilds the
 * displayed time window. The ready button turns the selection into minutes counted from today's
 * midnight and hands them to presenter.confirmOrderTime, which decides whether the time is
 * accepted.
 */
package com.gartebex.ui.main.timePicker

import android.os.Bundle
import android.view.View
import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.formatMinutesAsTime
import com.gartebex.util.hideKeyboard
import com.gartebex.util.isSameTimeSlot
import com.gartebex.util.setOnClickAction
import com.gartebex.util.showToastRes
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_time_picker.*
import moxy.presenter.InjectPresenter
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

class TimePickerFragment : BaseFragment(), TimePickerView {

    companion object {

        /**
         * Lower bound shared by all three pickers, so each picker value is a zero-based index
         * rather than a literal hour or minute.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Ordered to match the zero-based Calendar.MONTH value, which is used directly as the
         * index into this list.
         */
        private val MONTH_NAME_RES_IDS = arrayListOf(
                R.string.month_of_january,
                R.string.month_of_february,
                R.string.month_of_march,
                R.string.month_of_april,
                R.string.month_of_may,
                R.string.month_of_june,
                R.string.month_of_jule,
                R.string.month_of_august,
                R.string.month_of_september,
                R.string.month_of_october,
                R.string.month_of_november,
                R.string.month_of_december,
        )
    }

    /**
     * Filled by Moxy through the generated presenters binder before the view callbacks run.
     */
    @InjectPresenter
    lateinit var presenter: TimePickerPresenter

    // Shows the ten-minute window around the selected hour and minute
    private fun updateOrderTimeText() {
        // Picker values are indexes: the hour index equals the hour, and the minute index counts
        // ten-minute steps.
        val hourValue = timePickerHourNumberPicker.value * 60L
        val minuteValue = timePickerMinuteNumberPicker.value * 10L

        // The day picker is ignored here. For example, hour 14 and minute index 3 give 870, so the
        // window runs from 860 to 880 minutes.
        val start = hourValue + minuteValue - 10L
        val end = hourValue + minuteValue + 10

        val startTime = formatMinutesAsTime(start)
        val endTime = formatMinutesAsTime(end)

        val timeString = getString(R.string.time_picker_order_time, "$startTime - $endTime")
        timePickerOrderTimeTextView.text = timeString
    }

    override fun showIncorrectOrderDelayError() {
        showToastRes(R.string.time_picker_incorrect_order_delay)
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    override fun setOrderTime(orderTime: LocalDateTime) {
        timePickerDayNumberPicker.minValue = DEFAULT_VALUE
        timePickerDayNumberPicker.maxValue = 29

        // Index 0 is today and 1 is tomorrow; each later label adds that many days to the current
        // clock and shows "day month".
        val day: Array<String> = (listOf(getString(R.string.time_picker_today),
                getString(R.string.time_picker_tomorrow)
        ) + (2..30).map {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.add(Calendar.DAY_OF_MONTH, it)
            val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            val monthName = MONTH_NAME_RES_IDS.map { getString(it) }[calendar[Calendar.MONTH]]
            "$dayOfMonth  $monthName"
        }).toTypedArray()


        timePickerDayNumberPicker.displayedValues = day

        // In the same slot, the shown time runs twenty minutes ahead of the order time.
        val shownTime = if (orderTime.isSameTimeSlot(LocalDateTime.now())) orderTime.plusMinutes(20) else orderTime

        // The day index is the offset in days from today's date.
        timePickerDayNumberPicker.value = Days.daysBetween(LocalDate.now(), shownTime.toLocalDate()).days

        // Labels 0 to 23 line up with the picker's 0..23 range, so an index shows its own hour.
        val hourList = (0L..23L).map(Long::toString).toTypedArray()

        // From minute 40 in the same slot, the shown time lands in the following hour.
        val hour: Int = shownTime.hourOfDay

        timePickerHourNumberPicker.minValue = DEFAULT_VALUE
        timePickerHourNumberPicker.maxValue = 23
        timePickerHourNumberPicker.displayedValues = hourList
        timePickerHourNumberPicker.value = hour

        // Six labels (0, 10 … 50) for indexes 0..5; the first is rewritten to "00" below.
        val minuteList = (0L..50L step 10L).map(Long::toString).toTypedArray()

        // Integer division truncates to the lower step: minute 47 gives index 4, which shows "40".
        val minute = shownTime.minuteOfHour / 10
        timePickerMinuteNumberPicker.minValue = DEFAULT_VALUE
        timePickerMinuteNumberPicker.maxValue = 5
        minuteList[0] = "00"
        timePickerMinuteNumberPicker.displayedValues = minuteList

        timePickerMinuteNumberPicker.value = minute.toInt()

        // Setting values in code does not fire the change listeners, so the window text is
        // refreshed explicitly here.
        updateOrderTimeText()
    }

    override val layoutResId get() = R.layout.fragment_time_picker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar) { presenter.close() }

        timePickerReadyTextView.setOnClickAction {
            // The total is day*1440 + hour*60 + step*10. For example, tomorrow at 9:30 gives 1440
            // + 540 + 30 = 2010 minutes after today's midnight.
            val dayValue = timePickerDayNumberPicker.value * 24L * 60L
            val hourValue = timePickerHourNumberPicker.value * 60L + dayValue
            val minuteValue = timePickerMinuteNumberPicker.value * 10L

            presenter.confirmOrderTime(hourValue + minuteValue)
        }

        timePickerDayNumberPicker.setOnValueChangedListener { _, _, _ ->
            updateOrderTimeText()
        }
        timePickerHourNumberPicker.setOnValueChangedListener { _, _, _ ->
            updateOrderTimeText()
        }
        timePickerMinuteNumberPicker.setOnValueChangedListener { _, _, _ ->
            updateOrderTimeText()
        }

        // Tells the user the minimum pre-order lead time taken from AppConfig.
        timePickerInfoTextView.text = getString(R.string.time_picker_info, AppConfig.MIN_TIME_BETWEEN_PRE_ORDER.toString())
    }

}
