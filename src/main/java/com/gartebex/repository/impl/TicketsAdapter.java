/*
 * Maps a LoyaltyProgram DTO to a PriceSummary. It copies the id, title, description and currency
 * and boxes the balance into an Integer. One stateless shared INSTANCE serves all calls.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.LoyaltyProgram;
import com.gartebex.model.PriceSummary;

import io.reactivex.rxjava3.functions.Function;

public final class TicketsAdapter implements Function<LoyaltyProgram, PriceSummary> {
    public static final TicketsAdapter INSTANCE = new TicketsAdapter();

    private TicketsAdapter() {
    }

    @Override
    public final PriceSummary apply(LoyaltyProgram it) {
        return new PriceSummary(it.getId(), Integer.valueOf(it.getBalance()), it.getTitle(), it.getDescription(), it.getCurrency());
    }
}
