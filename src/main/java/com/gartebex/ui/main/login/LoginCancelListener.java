/*
 * Routes a cancelled Play Services task to the presenter's onRecaptchaFailed, the same handler the
 * failure listener uses.
 */
package com.gartebex.ui.main.login;

import com.google.android.gms.tasks.OnCanceledListener;

public final class LoginCancelListener implements OnCanceledListener {
    public final LoginFragment fragment;

    public LoginCancelListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onCanceled() {
        this.fragment.getPresenter().onRecaptchaFailed();
    }
}
