/*
 * Dagger factory that wraps the provided Context in a new ClientPreferencesStore on each get call.
 */
package com.gartebex.di.core;

import android.content.Context;

import com.gartebex.domain.network.ClientPreferencesStore;

public final class PreferencesDataSourceFactory implements dagger.internal.Factory {
  private final LocationModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public PreferencesDataSourceFactory(LocationModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // The Context is resolved only when get runs, so the provider's current value is the one
    // wrapped.
    Context context = contextProvider.get();
    return new ClientPreferencesStore(context);
  }
}
