/*
 * A Dagger factory that returns a fresh TokenRepository for each get call, built from the
 * AppRepository the injected provider supplies then.
 */
package com.gartebex.repository.impl;

import com.gartebex.domain.network.AppRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class T0Provider implements Factory<TokenRepository> {
    private final Provider<AppRepository> provider;

    public T0Provider(Provider<AppRepository> provider) {
        this.provider = provider;
    }

    @Override
    public TokenRepository get() {
        return new TokenRepository((AppRepository) this.provider.get());
    }
}
