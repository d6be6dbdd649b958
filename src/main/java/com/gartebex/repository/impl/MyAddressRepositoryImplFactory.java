/*
 * Dagger factory whose get() creates a new MyAddressRepositoryImpl on each call. The AppRepository
 * comes from the injected provider at call time, not at construction.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAddressRepositoryImplFactory implements Factory<MyAddressRepositoryImpl> {
    private final Provider<AppRepository> provider;

    public MyAddressRepositoryImplFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public MyAddressRepositoryImpl get() {
        AppRepository appRepository = provider.get();
        return new MyAddressRepositoryImpl(appRepository);
    }
}
