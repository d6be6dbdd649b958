package com.gartebex.ui.main.login;

import com.google.android.gms.tasks.b_2;

/**
 * Calls the same presenter method as LoginFailureListener, so the presenter cannot tell the two
 * cases apart.
 */
public final class LoginCancelListener implements b_2 {
    public final LoginFragment fragment;

    public LoginCancelListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void c() {
        this.fragment.getPresenter().onRecaptchaFailed();
    }
}
