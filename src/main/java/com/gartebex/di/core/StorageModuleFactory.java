/*
 * Dagger factory that returns a new OrderDefaults built with no arguments each time get is called.
 */
package com.gartebex.di.core;

import com.gartebex.domain.network.OrderDefaults;

public final class StorageModuleFactory implements dagger.internal.Factory {
  private final LocationModule module;

  public StorageModuleFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return new OrderDefaults();
  }
}
