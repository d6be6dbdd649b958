/*
 * Dagger factory whose get forwards to the NavigationHolder module's apiProvider method and
 * returns its result.
 */
package com.gartebex.di.core;

public final class ApiProviderFactory implements dagger.internal.Factory {
  private final NavigationHolder module;

  public ApiProviderFactory(NavigationHolder module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return module.apiProvider();
  }
}
