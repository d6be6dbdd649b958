/*
 * Sends a click on whatever view it is set on to the geocoding fragment's presenter as a back
 * press, looking the presenter up from the fragment at each click.
 */
package com.gartebex.ui.main.geocodingScreen;

import android.view.View;

public final class GeocodingClickListener implements View.OnClickListener {
    public final GeocodingFragment fragment;

    public GeocodingClickListener(GeocodingFragment geocodingFragment) {
        this.fragment = geocodingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GeocodingFragment geocodingFragment = this.fragment;
        geocodingFragment.getPresenter().onBackPressed();
    }
}
