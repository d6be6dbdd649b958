/*
 * Shared, stateless OnFailureListener that logs each failure's exception through Timber at error
 * level; the private constructor leaves INSTANCE as its only object.
 */
package com.gartebex.ui.main;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {
	public static final FailureLogger INSTANCE = new FailureLogger();

  private FailureLogger() {}

  @Override
  public final void onFailure(Exception exc) {
    int defaultFlag = MainActivity.DEFAULT_FLAG;
    timber.log.Timber.e(exc);
  }
}
