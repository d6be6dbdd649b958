/*
 * Handles a successful SafetyNet reCAPTCHA task by reading its token and starting login with that
 * token through the fragment's presenter.
 */
package com.gartebex.ui.main.login;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

public final class TokenSuccessListener implements OnSuccessListener {
    public final LoginFragment fragment;

    public TokenSuccessListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // A result object of any other type throws ClassCastException here.
        SafetyNetApi.RecaptchaTokenResponse response = (SafetyNetApi.RecaptchaTokenResponse) obj;
        String userResponseToken = response.getTokenResult();
        // Only a non-empty token is passed on to the presenter
        if (userResponseToken != null && userResponseToken.length() != 0) {
            LoginPresenter presenter = this.fragment.getPresenter();
            presenter.loginWithToken(userResponseToken);
        }
    }
}
