package com.gartebex.di.core;

import com.gartebex.eventbus.EventBus;
import com.gartebex.domain.LoyaltyApi;
import com.gartebex.domain.TripStateApi;
import com.gartebex.ui.main.bonuspayment.BonusPaymentPresenter;

public final class MainPresenterFactory implements c.a.c_2 {
  private final ConfigModule module;

  private final e.a.a<LoyaltyApi> loyaltyProgramUseCaseProvider;

  private final e.a.a<TripStateApi> orderUseCaseProvider;

  private final e.a.a<EventBus> rxBusCommonProvider;

  private final e.a.a<ru.terrakok.cicerone.Router> routerProvider;

  public MainPresenterFactory(ConfigModule module,
      e.a.a<LoyaltyApi> loyaltyProgramUseCaseProvider,
      e.a.a<TripStateApi> orderUseCaseProvider, e.a.a<EventBus> rxBusCommonProvider,
      e.a.a<ru.terrakok.cicerone.Router> routerProvider) {
    this.module = module;
    this.loyaltyProgramUseCaseProvider = loyaltyProgramUseCaseProvider;
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.rxBusCommonProvider = rxBusCommonProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public Object get() {
    LoyaltyApi loyaltyProgramUseCase = loyaltyProgramUseCaseProvider.get();
    TripStateApi orderUseCase = orderUseCaseProvider.get();
    EventBus rxBusCommon = rxBusCommonProvider.get();
    ru.terrakok.cicerone.Router router = routerProvider.get();
    return new BonusPaymentPresenter(loyaltyProgramUseCase, orderUseCase, rxBusCommon, router);
  }
}
