/*
 * Converts a list of order detail models into TripOrder objects, one per entry and in list order.
 * Each TripOrder gets a CarModel built from the entry's nested car info, and its other fields are
 * copied from the entry.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.CarInfoNetworkModel;
import com.gartebex.mapping.dto.OrderDetailsNetworkModel;
import com.gartebex.model.CarModel;
import com.gartebex.model.TripOrder;

import io.reactivex.rxjava3.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class DriverShortTicketMapper implements Function {
    public static final DriverShortTicketMapper INSTANCE = new DriverShortTicketMapper();

    @Override
    public final Object apply(Object o) {
        List<OrderDetailsNetworkModel> driverShortTickets = (List<OrderDetailsNetworkModel>) o;
        ArrayList<TripOrder> list = new ArrayList<>(driverShortTickets.size());
        for (OrderDetailsNetworkModel ticket : driverShortTickets) {
            long id = ticket.getId();
            // The value returned by getDriverId() is stored under the name clientId and becomes
            // the TripOrder's second argument.
            long clientId = ticket.getDriverId();
            String origin = ticket.getOrigin();
            String destination = ticket.getDestination();
            String desiredDateTime = ticket.getDesiredDateTime();
            BigDecimal cost = ticket.getCost();
            // The note comes from the entry's comment field.
            String note = ticket.getComment();
            CarInfoNetworkModel carInfo = ticket.getCarInfo();
            // getCarInfo() is dereferenced directly, so every entry must carry car info, or the
            // whole mapping fails with a NullPointerException.
            String carModel = carInfo.getModel();
            String plateNumber = carInfo.getPlateNumber();
            CarModel car = new CarModel(carModel, plateNumber);
            String promoCode = ticket.getTags();
            // Arguments are passed positionally in the order the TripOrder constructor expects.
            list.add(new TripOrder(id, clientId, origin, destination, desiredDateTime, cost, note, car, promoCode));
        }
        return list;
    }

    private DriverShortTicketMapper() {}
}
