/*
 * Builds a RideOrder from a single driver ticket. The ticket's client is copied into a
 * ContactInfo, its car into a CarModel, and route, time, cost, note and promo code are copied
 * across unchanged.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.CarInfoNetworkModel;
import com.gartebex.mapping.dto.DriverTicket;
import com.gartebex.mapping.dto.UserNetworkModel;
import com.gartebex.model.CarModel;
import com.gartebex.model.ContactInfo;
import com.gartebex.model.RideOrder;

import io.reactivex.rxjava3.functions.Function;

import java.math.BigDecimal;

public final class OrderDetailsMapper implements Function {
    public static final OrderDetailsMapper INSTANCE = new OrderDetailsMapper();

    @Override
    public final Object apply(Object o) {
        DriverTicket ticket = (DriverTicket) o;
        long id = ticket.getId();
        // getClient() is dereferenced without a check, so a ticket with no client fails here with
        // a NullPointerException.
        UserNetworkModel user = ticket.getClient();
        long userId = user.getId();
        String firstName = user.getFirstName();
        String lastName = user.getMiddleName();
        String phone = user.getLastName();
        String photoUrl = user.getPhone();
        // ContactInfo takes its five values positionally in the order they are passed here.
        ContactInfo client = new ContactInfo(userId, firstName, lastName, phone, photoUrl);
        String origin = ticket.getOrigin();
        String destination = ticket.getDestination();
        String desiredDateTime = ticket.getDesiredDateTime();
        BigDecimal cost = ticket.getCost();
        String note = ticket.getNote();
        // getCar() is dereferenced directly as well, so the ticket must also carry car info.
        CarInfoNetworkModel carInfo = ticket.getCar();
        String carModel = carInfo.getModel();
        String plateNumber = carInfo.getPlateNumber();
        CarModel car = new CarModel(carModel, plateNumber);
        String promoCode = ticket.getPromoCode();
        // The RideOrder constructor is positional, so these arguments must stay in this order.
        return new RideOrder(id, client, origin, destination, desiredDateTime, cost, note, car, promoCode);
    }

    private OrderDetailsMapper() {}
}
