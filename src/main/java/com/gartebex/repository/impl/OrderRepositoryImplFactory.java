/*
 * Dagger factory whose get() creates a new OrderRepositoryImpl on each call. The AppRepository is
 * taken from the provider at that moment rather than when the factory is built.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRepositoryImplFactory implements Factory<OrderRepositoryImpl> {
    private final Provider<AppRepository> provider;

    public OrderRepositoryImplFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public OrderRepositoryImpl get() {
        AppRepository appRepository = provider.get();
        return new OrderRepositoryImpl(appRepository);
    }
}
