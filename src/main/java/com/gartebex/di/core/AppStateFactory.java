/*
 * Dagger factory that builds a new OrderDraft with no arguments each time get is called.
 */
package com.gartebex.di.core;

import com.gartebex.domain.network.OrderDraft;

public final class AppStateFactory implements dagger.internal.Factory {
  private final LocationModule module;

  public AppStateFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return new OrderDraft();
  }
}
