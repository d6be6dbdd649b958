package com.gartebex.domain.network;

import c.a.c_2;

import com.gartebex.location.source.LocationSource;

import e.a.a;

/**
 * The field names do not follow their types; each field supplies the AppRepository argument of the
 * type it declares.
 */
public final class ViewModelFactory implements c_2 {
    private final a<ClientPreferencesStore> sessionProvider;
    private final a<OrderDraft> profileProvider;
    private final a<LocalStorage> settingsProvider;
    private final a<OrderDefaults> tariffProvider;
    private final a<GarteBexRepository> addressProvider;
    private final a<LocationSource> chatProvider;

    public ViewModelFactory(a<ClientPreferencesStore> sessionProvider, a<OrderDraft> profileProvider, a<LocalStorage> settingsProvider, a<OrderDefaults> tariffProvider, a<GarteBexRepository> addressProvider, a<LocationSource> chatProvider) {
        this.sessionProvider = sessionProvider;
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
        this.tariffProvider = tariffProvider;
        this.addressProvider = addressProvider;
        this.chatProvider = chatProvider;
    }

    @Override
    public Object get() {
        ClientPreferencesStore clientPreferencesStore = this.sessionProvider.get();
        OrderDraft orderDraft = this.profileProvider.get();
        LocalStorage localStorage = this.settingsProvider.get();
        OrderDefaults orderDefaults = this.tariffProvider.get();
        GarteBexRepository garteBexRepository = this.addressProvider.get();
        LocationSource locationSource = this.chatProvider.get();
        return new AppRepository(clientPreferencesStore, orderDraft, localStorage, orderDefaults, garteBexRepository, locationSource);
    }
}
