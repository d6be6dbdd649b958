/*
 * Tells the promo-code fragment's presenter to close the screen on each click. The clicked view is
 * ignored, and a null fragment makes the Kotlin null check throw.
 */
package com.gartebex.ui.main.promoCode;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PromoCodeClickListener implements View.OnClickListener {

    public final PromoCodeFragment fragment;

    public PromoCodeClickListener(PromoCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        final PromoCodeFragment fragment = this.fragment;
        final int i = PromoCodeFragment.FLAG_NONE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().closeScreen();
    }
}
