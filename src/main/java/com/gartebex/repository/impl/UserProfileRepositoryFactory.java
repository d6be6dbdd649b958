/*
 * Dagger factory whose get() returns a new UserProfileRepository on each call, built from the
 * AppRepository the provider supplies at that moment.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileRepositoryFactory implements Factory<UserProfileRepository> {
    private final Provider<AppRepository> provider;

    public UserProfileRepositoryFactory(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public UserProfileRepository get() {
        AppRepository appRepository = provider.get();
        return new UserProfileRepository(appRepository);
    }
}
