package com.gartebex.di.core;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextFactory implements c.a.c_2 {
  private final NetworkModule module;

  private final e.a.a<Application> applicationProvider;

  public ApplicationContextFactory(NetworkModule module, e.a.a<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application app = applicationProvider.get();
    Context applicationContext = app.getApplicationContext();
    return applicationContext;
  }
}
