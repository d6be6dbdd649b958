package com.gartebex.di.core;

import android.content.Context;

import com.gartebex.domain.network.DeviceLocationSource;

public final class ContextDataSourceFactory implements c.a.c_2 {
  private final LocationModule module;

  private final e.a.a<Context> contextProvider;

  public ContextDataSourceFactory(LocationModule module, e.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    return new DeviceLocationSource(context);
  }
}
