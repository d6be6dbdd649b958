package com.gartebex.model

import org.joda.time.LocalDateTime
import java.util.Locale

/** A ticket's date and time; month is zero-based as in Calendar. The text form is a local ISO date-time. */
class TicketTime(var year: Int, var month: Int, var day: Int, var hour: Int, var minute: Int) {
    val desiredDateTime: String get() = formatDateTime()
    var label: String
        get() = formatDateTime()
        set(value) = parseDateTime(value)

    fun formatDateTime(): String =
        String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:00", year, month + 1, day, hour, minute)

    fun parseDateTime(dateTime: String) {
        val t = LocalDateTime.parse(dateTime)
        year = t.year; month = t.monthOfYear - 1; day = t.dayOfMonth; hour = t.hourOfDay; minute = t.minuteOfHour
    }
}
