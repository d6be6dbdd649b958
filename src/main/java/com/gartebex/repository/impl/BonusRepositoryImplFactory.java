/*
 * Dagger factory whose get() builds a new BonusRepositoryImpl on each call. The AppRepository is
 * fetched from the provider at that moment, not when the factory is constructed.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusRepositoryImplFactory implements Factory<BonusRepositoryImpl> {
    private final Provider<AppRepository> provider;

    public BonusRepositoryImplFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public BonusRepositoryImpl get() {
        AppRepository appRepository = provider.get();
        return new BonusRepositoryImpl(appRepository);
    }
}
