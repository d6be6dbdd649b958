/*
 * Small static helpers that convert values for display and mapping: dp to pixels, a GpsPosition to
 * osmdroid and Google Maps coordinate types, a masked card label, a nearest-drivers lookup, and a
 * chat message network model flattened with its sender into the UI model. None of them keeps
 * state, so they can be called in any order.
 */
package com.gartebex.chat;

import android.content.res.Resources;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;
import com.gartebex.chat.model.MessageUiModel;
import com.gartebex.chat.network.MessageNetworkModel;
import com.gartebex.chat.util.TimeFormatter;
import com.gartebex.domain.repository.DriversRepository;
import com.gartebex.repository.impl.NearestDriversRepository;
import com.gartebex.map.base.GpsPosition;
import com.gartebex.mapping.CardPaymentMethod;

import io.reactivex.rxjava3.core.Single;

import org.osmdroid.util.GeoPoint;

public final class UtilsKt {
    public static final int dpToPx(Resources resources, float dpVal) {
        // applyDimension scales the dp value by the display density of these resources, and the
        // cast drops the fraction: 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal, resources.getDisplayMetrics());
    }

    // Default-argument variant: the id is always passed on as null.
    public static Single getNearestDriversDefault(DriversRepository repository, Long id, int mask, Object marker) {
        int defaultMask = mask & 1;
        // The repository is cast down, so a DriversRepository that is not a
        // NearestDriversRepository throws ClassCastException here.
        return ((NearestDriversRepository) repository).getNearestDrivers(null);
    }

    // Shows only the last four characters of the card name.
    public static String maskPhone(CardPaymentMethod card) {
        String name = card.getName();
        String lastDigits;
        if (name == null) {
            lastDigits = null;
        } else {
            int length = name.length();
            // Takes min(4, length) characters from the end: "VISA 1234" (length 9) gives
            // substring(5), so the result is "**** 1234"; a two-character name "12" gives
            // substring(0) and "**** 12".
            lastDigits = name.substring(length - (4 > length ? length : 4));
        }
        return "**** " + lastDigits;
    }

    public static final GeoPoint toFusedLocation(GpsPosition position) {
        return new GeoPoint(position.getLatitude(), position.getLongitude());
    }

    public static final LatLng toLatLng(GpsPosition position) {
        return new LatLng(position.getLatitude(), position.getLongitude());
    }

    public static final MessageUiModel toRideDetailsModel(MessageNetworkModel message) {
        int id = message.getId();
        MessageNetworkModel.SenderNetworkModel sender = message.getSender();
        Long senderId = sender.getId();
        String fullName = sender.getFullName();
        String callSign = sender.getCallSign();
        MessageUiModel.SenderUiModel senderUiModel = new MessageUiModel.SenderUiModel(senderId, fullName, callSign);
        String text = message.getText();
        String source = message.getSource();
        String status = message.getStatus();
        // Only createdAt goes through TimeFormatter; the id, sender fields, text, source and
        // status are copied unchanged.
        String createdAt = TimeFormatter.formatTime(message.getCreatedAt());
        return new MessageUiModel(id, senderUiModel, text, source, status, createdAt);
    }
}
