/*
 * Click listener that asks the overlay fragment's presenter to show the current location.
 */
package com.gartebex.ui.common.serviceNotSupported;

import android.view.View;

public final class ServiceNotSupportedRetryListener implements View.OnClickListener {
    public final BaseServiceNotSupportedOverlayFragment fragment;

    public ServiceNotSupportedRetryListener(BaseServiceNotSupportedOverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The presenter field is read when the click happens, so the call goes to whatever
        // presenter the fragment holds at that moment.
        this.fragment.presenter.showCurrentLocation();
    }
}
