package com.gartebex.di.core;

import android.content.Context;

import com.gartebex.data.network.GarteBexApi;
import com.gartebex.domain.network.GarteBexRepository;

public final class RemoteDataSourceFactory implements c.a.c_2 {
  private final LocationModule module;

  private final e.a.a<Context> contextProvider;

  private final e.a.a<GarteBexApi> apiProvider;

  public RemoteDataSourceFactory(LocationModule module, e.a.a<Context> contextProvider,
      e.a.a<GarteBexApi> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    GarteBexApi api = apiProvider.get();
    return new GarteBexRepository(context, api);
  }
}
