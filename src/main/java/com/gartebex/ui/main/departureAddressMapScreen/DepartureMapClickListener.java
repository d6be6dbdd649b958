/*
 * Click handler that forwards every click to the departure map presenter's handleBackAction.
 */
package com.gartebex.ui.main.departureAddressMapScreen;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DepartureMapClickListener implements View.OnClickListener {
    public final DepartureMapFragment fragment;

    public DepartureMapClickListener(DepartureMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DepartureMapFragment fragment = this.fragment;
        int unset = DepartureMapFragment.UNSET;
        // Throws before touching the presenter if the listener holds a null fragment; the
        // presenter is fetched anew on each click.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().handleBackAction();
    }
}
