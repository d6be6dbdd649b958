package com.gartebex.di.core;

import com.gartebex.domain.OrderRepository;
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter;

public final class TariffsAdapterFactory implements c.a.c_2 {
  private final ConfigModule module;

  private final e.a.a<OrderRepository> estimationsUseCaseProvider;

  public TariffsAdapterFactory(ConfigModule module,
      e.a.a<OrderRepository> estimationsUseCaseProvider) {
    this.module = module;
    this.estimationsUseCaseProvider = estimationsUseCaseProvider;
  }

  @Override
  public Object get() {
    OrderRepository estimationsUseCase = estimationsUseCaseProvider.get();
    return new TariffsPresenter(estimationsUseCase);
  }
}
