/*
 * Dagger factory that turns the injected Application into the Context returned by its
 * getApplicationContext method.
 */
package com.gartebex.di.core;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  public ApplicationContextFactory(NetworkModule module, javax.inject.Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    // The Application is resolved from its provider on every get call, not when the factory is
    // constructed, and only its application context is handed on.
    Application app = applicationProvider.get();
    Context applicationContext = app.getApplicationContext();
    return applicationContext;
  }
}
