/*
 * Forwards each click on its view to goBack on the presenter of the held BonusHistoryFragment,
 * looked up at click time.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory;

import android.view.View;

public final class BonusHistoryClickListener implements View.OnClickListener {
    public final BonusHistoryFragment fragment;

    public BonusHistoryClickListener(BonusHistoryFragment bonusHistoryFragment) {
        this.fragment = bonusHistoryFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().goBack();
    }
}
