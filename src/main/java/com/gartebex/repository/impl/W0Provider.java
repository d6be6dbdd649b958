/*
 * A Dagger factory that creates a new OrderHistoryRepository on every get call, passing in the
 * AppRepository currently supplied by the injected provider.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class W0Provider implements Factory<OrderHistoryRepository> {
    private final Provider<AppRepository> provider;

    public W0Provider(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public OrderHistoryRepository get() {
        return new OrderHistoryRepository((AppRepository) this.provider.get());
    }
}
