/*
 * Server's current time text, its time zone and an offset in milliseconds.
 */
package com.gartebex.model

import java.util.TimeZone

class ServerTime(val currentServerTime: String, val serverTimeZone: TimeZone, val offsetMillis: Long) {
}
