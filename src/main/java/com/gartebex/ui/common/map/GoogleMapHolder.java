package com.gartebex.ui.common.map;

import com.google.android.gms.maps.c_2;

/**
 * Wraps the c_2 passed in; the reference never changes afterwards.
 */
public final class GoogleMapHolder implements c_2.f_2 {
    public final c_2 googleMap;

    public GoogleMapHolder(c_2 googleMap) {
        this.googleMap = googleMap;
    }
}
