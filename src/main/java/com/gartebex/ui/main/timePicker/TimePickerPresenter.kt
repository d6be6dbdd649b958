/*
 * Picks the starting time for the picker and validates the user's choice. On first attach, vehicle
 * info of type "absolute" supplies a millisecond timestamp string; any other type uses the current
 * time. That value is pushed to the view. confirmOrderTime converts minutes after local midnight
 * into epoch milliseconds, rejects times not in the future, stores the value through setPhone, and
 * leaves the screen.
 */
package com.gartebex.ui.main.timePicker

import com.gartebex.domain.TripStateApi
import com.gartebex.ui.common.base.BasePresenter
import ru.terrakok.cicerone.Router
import java.util.Calendar
import java.util.GregorianCalendar
import moxy.InjectViewState
import org.joda.time.Instant
import org.joda.time.LocalDateTime

@InjectViewState
class TimePickerPresenter(
    private val router: Router,
    private val orderUseCase: TripStateApi
) : BasePresenter<TimePickerView>() {

    fun close() {
        viewState.hideKeyboard()
        router.exit()
    }

    fun confirmOrderTime(minutes: Long) {

        val now = java.util.Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()

        // Builds today's local midnight from the current date fields.
        val calendar = GregorianCalendar.getInstance()
        calendar.set(
            now.get(java.util.Calendar.YEAR),
            now.get(java.util.Calendar.MONTH),
            now.get(java.util.Calendar.DAY_OF_MONTH),
            0,
            0,
            0
        )
        val startTimestamp = calendar.timeInMillis

        // For example, 2010 minutes adds 120,600,000 ms to midnight.
        val orderTimestamp = startTimestamp + minutes * 60 * 1000

        // A time equal to now also counts as too early, and the screen stays open.
        if (orderTimestamp <= System.currentTimeMillis()) {
            viewState.showIncorrectOrderDelayError()
            return
        }

        orderUseCase.setPhone(orderTimestamp.toString())

        viewState.hideKeyboard()
        router.exit()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val chooseData = orderUseCase.getVehicleInfo().type
        // The value is read as milliseconds and divided by 1000 for Instant.ofEpochSecond, so
        // sub-second precision is dropped.
        val absoluteTimeStamp: String? =
            if (chooseData == "absolute") orderUseCase.getVehicleInfo().value else null

        val time = Calendar.getInstance().time
        val startTime =
            if (!absoluteTimeStamp.isNullOrEmpty()) Instant.ofEpochSecond(
                absoluteTimeStamp.toLong() / 1000
            ).toDate() else time
        val currentDateTime =
            if (!absoluteTimeStamp.isNullOrEmpty())
                // fromDateFields reads the Date in the default time zone.
                LocalDateTime.fromDateFields(startTime) else LocalDateTime.now()
        viewState.setOrderTime(currentDateTime)
    }


}
