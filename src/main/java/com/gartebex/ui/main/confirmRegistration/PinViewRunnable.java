/*
 * Runnable that looks up the SMS code PinView on the confirm-registration fragment and passes it
 * to requestFocusDeferred.
 */
package com.gartebex.ui.main.confirmRegistration;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.ui.customView.PinView;
import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PinViewRunnable implements Runnable {
    public final ConfirmRegistrationFragment fragment;

    public PinViewRunnable(ConfirmRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ConfirmRegistrationFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        PinView view = (PinView) fragment._$_findCachedViewById(R.id.confirmRegistrationSMSCodePinview);
        // Throws if the cached lookup finds no view, so requestFocusDeferred never receives null.
        Intrinsics.checkNotNullExpressionValue(view, "confirmRegistrationSMSCodePinview");
        ViewExtensionsKt.requestFocusDeferred(view);
    }
}
