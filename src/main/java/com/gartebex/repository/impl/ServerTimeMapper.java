/*
 * Parses an ISO-8601 server timestamp and keeps its own offset. It returns a ServerTime holding
 * three things: the current moment formatted in the server's zone, that zone, and how far the
 * local clock is ahead of the parsed server time.
 */
package com.gartebex.repository.impl;

import com.gartebex.model.ServerTime;

import io.reactivex.rxjava3.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public final class ServerTimeMapper implements Function {
    public static final ServerTimeMapper INSTANCE = new ServerTimeMapper();

    @Override
    public final Object apply(Object o) {
        String serverTimestamp = (String) o;
        // withOffsetParsed makes the DateTime's zone the offset written in the string, such as
        // +03:00, instead of the device's default zone.
        DateTime serverTimeObj = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(serverTimestamp);
        TimeZone serverTimezone = serverTimeObj.getZone().toTimeZone();
        // Locale.ENGLISH keeps day and month abbreviations in English whatever the device language
        // is.
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        formatter.setTimeZone(serverTimezone);
        String currentServerTime = formatter.format(Long.valueOf(System.currentTimeMillis()));
        // the last two digits of the zone offset are replaced with "00"
        String currentClientTimestamp = currentServerTime.substring(0, currentServerTime.length() - 2) + "00";
        // Positive when the local clock reads later than the server time. For example, local time
        // 5 seconds past the server's gives 5000.
        long tempServerTime = System.currentTimeMillis() - serverTimeObj.getMillis();
        return new ServerTime(currentClientTimestamp, serverTimezone, tempServerTime);
    }

    private ServerTimeMapper() {}
}
