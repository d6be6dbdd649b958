/*
 * Dagger factory that builds an AppRepository from six injected providers. The providers are
 * stored at construction and not read until get is called. Each call to get asks every provider
 * for its value once, in the same order as the constructor arguments, then passes the six values
 * to the AppRepository constructor in that order. Whether repeated calls share dependency
 * instances depends on how each provider is scoped.
 */
package com.gartebex.domain.network;

import dagger.internal.Factory;

import com.gartebex.location.source.LocationSource;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory {
    /**
     * Field names do not match the types they provide; wiring is decided only by type and by
     * parameter position in the constructor below.
     */
    private final Provider<ClientPreferencesStore> sessionProvider;
    private final Provider<OrderDraft> profileProvider;
    private final Provider<LocalStorage> settingsProvider;
    private final Provider<OrderDefaults> tariffProvider;
    private final Provider<GarteBexRepository> addressProvider;
    private final Provider<LocationSource> chatProvider;

    public ViewModelFactory(Provider<ClientPreferencesStore> sessionProvider, Provider<OrderDraft> profileProvider, Provider<LocalStorage> settingsProvider, Provider<OrderDefaults> tariffProvider, Provider<GarteBexRepository> addressProvider, Provider<LocationSource> chatProvider) {
        this.sessionProvider = sessionProvider;
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
        this.tariffProvider = tariffProvider;
        this.addressProvider = addressProvider;
        this.chatProvider = chatProvider;
    }

    @Override
    public Object get() {
        // The provider order here must match the AppRepository constructor's parameter order,
        // because the values are passed positionally.
        ClientPreferencesStore clientPreferencesStore = this.sessionProvider.get();
        OrderDraft orderDraft = this.profileProvider.get();
        LocalStorage localStorage = this.settingsProvider.get();
        OrderDefaults orderDefaults = this.tariffProvider.get();
        GarteBexRepository garteBexRepository = this.addressProvider.get();
        LocationSource locationSource = this.chatProvider.get();
        // A new AppRepository is created on every get call; this factory does not cache it.
        return new AppRepository(clientPreferencesStore, orderDraft, localStorage, orderDefaults, garteBexRepository, locationSource);
    }
}
