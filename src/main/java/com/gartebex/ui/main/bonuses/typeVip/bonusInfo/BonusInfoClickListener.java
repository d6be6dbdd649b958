/*
 * Click handler that asks the bonus info fragment's presenter to close the screen, reading the
 * presenter straight from the fragment's field.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class BonusInfoClickListener implements View.OnClickListener {
    public final BonusInfoFragment fragment;

    public BonusInfoClickListener(BonusInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BonusInfoFragment fragment = this.fragment;
        int flags = BonusInfoFragment.DEFAULT_FLAGS;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // If presenter was never assigned, the Kotlin runtime call below throws
        // UninitializedPropertyAccessException, so the trailing throw is never reached.
        BonusInfoPresenter presenter = fragment.presenter;
        if (presenter != null) {
            presenter.closeScreen();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}
