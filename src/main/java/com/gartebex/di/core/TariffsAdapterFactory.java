/*
 * Dagger factory that builds a TariffsPresenter around the OrderRepository supplied by its
 * provider.
 */
package com.gartebex.di.core;

import com.gartebex.domain.OrderRepository;
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter;

public final class TariffsAdapterFactory implements dagger.internal.Factory {
  private final ConfigModule module;

  private final javax.inject.Provider<OrderRepository> estimationsUseCaseProvider;

  public TariffsAdapterFactory(ConfigModule module,
      javax.inject.Provider<OrderRepository> estimationsUseCaseProvider) {
    this.module = module;
    this.estimationsUseCaseProvider = estimationsUseCaseProvider;
  }

  @Override
  public Object get() {
    // The repository is resolved per get call, so each presenter receives the provider's current
    // instance.
    OrderRepository estimationsUseCase = estimationsUseCaseProvider.get();
    return new TariffsPresenter(estimationsUseCase);
  }
}
