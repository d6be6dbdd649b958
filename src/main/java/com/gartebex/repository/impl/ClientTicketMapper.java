/*
 * Turns a list of client tickets from the network into RouteOrderRequest objects for an RxJava
 * chain. Each field is copied one to one, and list order is kept.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.ClientTicket;
import com.gartebex.model.RouteOrderRequest;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ClientTicketMapper implements Function {
    public static final ClientTicketMapper INSTANCE = new ClientTicketMapper();

    @Override
    public final Object apply(Object o) {
        List<ClientTicket> clientTickets = (List<ClientTicket>) o;
        ArrayList<RouteOrderRequest> list = new ArrayList<>(clientTickets.size());
        for (ClientTicket ticket : clientTickets) {
            // The constructor takes these values positionally, with passengers between origin and
            // destination, so this argument order must match its parameters.
            list.add(new RouteOrderRequest(ticket.getId(), ticket.getClientId(), ticket.getOrigin(),
                    ticket.getPassengers(), ticket.getDestination(), ticket.getDesiredDateTime(), ticket.getCost(),
                    ticket.getNote(), ticket.getPromoCode()));
        }
        return list;
    }

    private ClientTicketMapper() {}
}
