/*
 * Dagger factory that returns a brand-new EventBus on every get call, drawing nothing from the
 * module.
 */
package com.gartebex.di.core;

import com.gartebex.eventbus.EventBus;

public final class ProfileDataSourceFactory implements dagger.internal.Factory {
  private final ServiceModule module;

  public ProfileDataSourceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return new EventBus();
  }
}
