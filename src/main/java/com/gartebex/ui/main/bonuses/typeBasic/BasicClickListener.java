/*
 * Forwards each click on its view to goBack on the presenter of the held BonusesTypeBasicFragment,
 * looked up at click time.
 */
package com.gartebex.ui.main.bonuses.typeBasic;

import android.view.View;

public final class BasicClickListener implements View.OnClickListener {
    public final BonusesTypeBasicFragment fragment;

    public BasicClickListener(BonusesTypeBasicFragment bonusesTypeBasicFragment) {
        this.fragment = bonusesTypeBasicFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().goBack();
    }
}
