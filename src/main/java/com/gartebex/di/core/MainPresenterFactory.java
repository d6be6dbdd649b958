/*
 * Dagger factory that builds a BonusPaymentPresenter. get resolves the loyalty API, trip state
 * API, event bus and Cicerone router from their providers in that order and passes them straight
 * to the presenter constructor.
 */
package com.gartebex.di.core;

import com.gartebex.eventbus.EventBus;
import com.gartebex.domain.LoyaltyApi;
import com.gartebex.domain.TripStateApi;
import com.gartebex.ui.main.bonuspayment.BonusPaymentPresenter;

public final class MainPresenterFactory implements dagger.internal.Factory {
  private final ConfigModule module;

  private final javax.inject.Provider<LoyaltyApi> loyaltyProgramUseCaseProvider;

  private final javax.inject.Provider<TripStateApi> orderUseCaseProvider;

  private final javax.inject.Provider<EventBus> rxBusCommonProvider;

  private final javax.inject.Provider<ru.terrakok.cicerone.Router> routerProvider;

  public MainPresenterFactory(ConfigModule module,
      javax.inject.Provider<LoyaltyApi> loyaltyProgramUseCaseProvider,
      javax.inject.Provider<TripStateApi> orderUseCaseProvider, javax.inject.Provider<EventBus> rxBusCommonProvider,
      javax.inject.Provider<ru.terrakok.cicerone.Router> routerProvider) {
    this.module = module;
    this.loyaltyProgramUseCaseProvider = loyaltyProgramUseCaseProvider;
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.rxBusCommonProvider = rxBusCommonProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public Object get() {
    // Each provider is queried once per get call, so every presenter receives whatever instances
    // those providers yield at that moment.
    LoyaltyApi loyaltyProgramUseCase = loyaltyProgramUseCaseProvider.get();
    TripStateApi orderUseCase = orderUseCaseProvider.get();
    EventBus rxBusCommon = rxBusCommonProvider.get();
    ru.terrakok.cicerone.Router router = routerProvider.get();
    // Argument order must match the BonusPaymentPresenter constructor: loyalty API, trip state
    // API, event bus, router.
    return new BonusPaymentPresenter(loyaltyProgramUseCase, orderUseCase, rxBusCommon, router);
  }
}
