/*
 * Click handler that tells the confirm-registration presenter the error has been dismissed.
 */
package com.gartebex.ui.main.confirmRegistration;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmRegistrationClickListener implements View.OnClickListener {
    public final ConfirmRegistrationFragment fragment;

    public ConfirmRegistrationClickListener(ConfirmRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConfirmRegistrationFragment fragment = this.fragment;
        int flags = ConfirmRegistrationFragment.defaultFlags;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // getPresenter is called on every click, so whichever presenter the fragment holds at that
        // moment receives onErrorDismissed.
        fragment.getPresenter().onErrorDismissed();
    }
}
