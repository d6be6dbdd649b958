/*
 * Dagger factory whose get() creates a new RouteEstimateRepository on each call. The AppRepository
 * comes from the provider at call time, not when the factory is constructed.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteEstimateRepositoryFactory implements Factory<RouteEstimateRepository> {
    private final Provider<AppRepository> provider;

    public RouteEstimateRepositoryFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public RouteEstimateRepository get() {
        AppRepository appRepository = provider.get();
        return new RouteEstimateRepository(appRepository);
    }
}
