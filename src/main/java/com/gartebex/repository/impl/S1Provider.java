/*
 * A Dagger factory that builds a new AuthRepository on each get call. It uses whatever
 * AppRepository the injected provider returns at that moment.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class S1Provider implements Factory<AuthRepository> {
    private final Provider<AppRepository> provider;

    public S1Provider(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public AuthRepository get() {
        return new AuthRepository((AppRepository) this.provider.get());
    }
}
