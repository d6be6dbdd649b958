/*
 * A Dagger factory that builds a fresh TicketRepository for each get call, using whatever
 * AppRepository the injected provider returns at that time.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Y0Provider implements Factory<TicketRepository> {
    private final Provider<AppRepository> provider;

    public Y0Provider(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public TicketRepository get() {
        return new TicketRepository((AppRepository) this.provider.get());
    }
}
