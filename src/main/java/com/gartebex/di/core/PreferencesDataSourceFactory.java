package com.gartebex.di.core;

import android.content.Context;

import com.gartebex.domain.network.ClientPreferencesStore;

public final class PreferencesDataSourceFactory implements c.a.c_2 {
  private final LocationModule module;

  private final e.a.a<Context> contextProvider;

  public PreferencesDataSourceFactory(LocationModule module,
      e.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    return new ClientPreferencesStore(context);
  }
}
