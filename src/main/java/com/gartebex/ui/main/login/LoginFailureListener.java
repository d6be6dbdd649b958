/*
 * Routes a failed Play Services task to onRecaptchaFailed; the exception is not passed on, so the
 * presenter learns only that the task failed.
 */
package com.gartebex.ui.main.login;

import com.google.android.gms.tasks.OnFailureListener;

public final class LoginFailureListener implements OnFailureListener {
    public final LoginFragment fragment;

    public LoginFailureListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.fragment.getPresenter().onRecaptchaFailed();
    }
}
