/*
 * Forwards each click on its view to dismissKeyboard on the presenter of the held
 * BonusesRegistrationFragment, looked up at click time.
 */
package com.gartebex.ui.main.bonuses.registration;

import android.view.View;

public final class RegistrationClickListener implements View.OnClickListener {
    public final BonusesRegistrationFragment fragment;

    public RegistrationClickListener(BonusesRegistrationFragment bonusesRegistrationFragment) {
        this.fragment = bonusesRegistrationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().dismissKeyboard();
    }
}
