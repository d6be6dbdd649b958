/*
 * Sends every click to the presenter's openAgreement, whichever view was clicked.
 */
package com.gartebex.ui.main.login;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().openAgreement();
    }
}
