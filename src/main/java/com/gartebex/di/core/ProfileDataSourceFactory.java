package com.gartebex.di.core;

import com.gartebex.eventbus.EventBus;

public final class ProfileDataSourceFactory implements c.a.c_2 {
  private final ServiceModule module;

  public ProfileDataSourceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return new EventBus();
  }
}
