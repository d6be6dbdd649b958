/*
 * Dagger factory that combines the provided Context and GarteBexApi into a new GarteBexRepository.
 */
package com.gartebex.di.core;

import android.content.Context;

import com.gartebex.data.network.GarteBexApi;
import com.gartebex.domain.network.GarteBexRepository;

public final class RemoteDataSourceFactory implements dagger.internal.Factory {
  private final LocationModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<GarteBexApi> apiProvider;

  public RemoteDataSourceFactory(LocationModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<GarteBexApi> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    // Both dependencies are resolved on each get call, context first and API second; the API
    // provider may build the whole Retrofit client at this point.
    Context context = contextProvider.get();
    GarteBexApi api = apiProvider.get();
    return new GarteBexRepository(context, api);
  }
}
