/*
 * Turns a timestamp string starting with yyyy-MM-dd'T'HH:mm into a zero-padded "HH:mm" clock time,
 * ignoring any seconds that follow.
 */
package com.gartebex.chat.util

import android.annotation.SuppressLint
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar

object TimeFormatter {

    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun formatTime(rawDate: String): String {
        // A parse error is logged with Timber and yields an empty string; a time part of
        // T07:04:59.123 gives "07:04".
        try {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
            val date = formatter.parse(rawDate)
            date?.let {
                val c: Calendar = Calendar.getInstance()
                c.time = it

                val minute = c.get(Calendar.MINUTE)
                // Single digits get a leading zero, so minute 4 becomes "04".
                val minuteStr = if (minute < 10) {
                    "0$minute"
                } else {
                    "$minute"
                }

                val hour = c.get(Calendar.HOUR_OF_DAY)
                val hourStr = if (hour < 10) {
                    "0$hour"
                } else {
                    "$hour"
                }

                return "$hourStr:$minuteStr"
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return ""
    }
}
