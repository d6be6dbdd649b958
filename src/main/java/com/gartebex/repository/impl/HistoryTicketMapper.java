/*
 * Turns a list of history tickets into RouteOrderDetails objects for an RxJava chain, one per
 * ticket and in order. Each field is copied unchanged.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.HistoryTicket;
import com.gartebex.model.RouteOrderDetails;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class HistoryTicketMapper implements Function {
    public static final HistoryTicketMapper INSTANCE = new HistoryTicketMapper();

    @Override
    public final Object apply(Object o) {
        List<HistoryTicket> historyTickets = (List<HistoryTicket>) o;
        ArrayList<RouteOrderDetails> list = new ArrayList<>(historyTickets.size());
        for (HistoryTicket ticket : historyTickets) {
            // The constructor is positional: id, creation time, owner id, origin, passengers,
            // destination, desired time, cost, note and promo code, and the arguments must stay in
            // that order.
            list.add(new RouteOrderDetails(ticket.getId(), ticket.getCreatedAt(), ticket.getOwnerId(),
                    ticket.getOrigin(), ticket.getPassengers(), ticket.getDestination(), ticket.getDesiredDateTime(),
                    ticket.getCost(), ticket.getNote(), ticket.getPromoCode()));
        }
        return list;
    }

    private HistoryTicketMapper() {}
}
