/*
 * Forwards each click on its view to closeScreen on the presenter of the held
 * BonusesTypeVipFragment, looked up at click time.
 */
package com.gartebex.ui.main.bonuses.typeVip;

import android.view.View;

public final class VipClickListener implements View.OnClickListener {
    public final BonusesTypeVipFragment fragment;

    public VipClickListener(BonusesTypeVipFragment bonusesTypeVipFragment) {
        this.fragment = bonusesTypeVipFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().closeScreen();
    }
}
