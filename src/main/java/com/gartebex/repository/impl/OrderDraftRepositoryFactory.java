/*
 * Dagger factory whose get() returns a new OrderDraftRepository on each call, built from the
 * AppRepository that the provider supplies at that moment.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDraftRepositoryFactory implements Factory<OrderDraftRepository> {
    private final Provider<AppRepository> provider;

    public OrderDraftRepositoryFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public OrderDraftRepository get() {
        AppRepository appRepository = provider.get();
        return new OrderDraftRepository(appRepository);
    }
}
