/*
 * Dagger factory whose get() builds a new PromoRepositoryImpl on each call, using the
 * AppRepository the injected provider returns at that time.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoRepositoryImplFactory implements Factory<PromoRepositoryImpl> {
    private final Provider<AppRepository> provider;

    public PromoRepositoryImplFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public PromoRepositoryImpl get() {
        AppRepository appRepository = provider.get();
        return new PromoRepositoryImpl(appRepository);
    }
}
