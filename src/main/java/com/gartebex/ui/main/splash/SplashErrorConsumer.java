/*
 * Reports a splash failure to the user and logs it. Network errors show the check-connection
 * message and any other error shows the generic one, both through the presenter's view state.
 */
package com.gartebex.ui.main.splash;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

import moxy.MvpPresenter;

public final class SplashErrorConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final SplashPresenter presenter;

    @Override
    public final void accept(Object th) {
        MvpPresenter splashPresenter = this.presenter;
        Throwable th2 = (Throwable) th;
        if (ViewExtensionsKt.isNetworkError(th2)) {
            ((SplashView) splashPresenter.getViewState()).showError(R.string.fail_screen_please_check_connection);
        } else {
            ((SplashView) splashPresenter.getViewState()).showError(R.string.fail_screen_something_went_wrong);
        }
        // Logging happens in both branches, even when no view is attached to show the message.
        timber.log.Timber.e(th2);
    }

    public SplashErrorConsumer(SplashPresenter splashPresenter) {
        this.presenter = splashPresenter;
    }
}
