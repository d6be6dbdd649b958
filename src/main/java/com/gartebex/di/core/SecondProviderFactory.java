/*
 * Dagger factory whose get forwards to the NavigationHolder module's secondProvider method.
 */
package com.gartebex.di.core;

public final class SecondProviderFactory implements dagger.internal.Factory {
  private final NavigationHolder module;

  public SecondProviderFactory(NavigationHolder module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return module.secondProvider();
  }
}
