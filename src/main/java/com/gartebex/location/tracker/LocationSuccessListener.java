/*
 * Receives a successful location task result and forwards it to the callback of the tracker it was
 * created with. The result is cast to Location and passed on unchanged, so a null result reaches
 * onLocationUpdated as null.
 */
package com.gartebex.location.tracker;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSuccessListener implements OnSuccessListener {
    public final GmsLocationTracker tracker;

    public LocationSuccessListener(GmsLocationTracker gmsLocationTracker) {
        this.tracker = gmsLocationTracker;
    }

    @Override
    public final void onSuccess(Object obj) {
        LocationTracker locationTracker = this.tracker;
        Location location = (Location) obj;
        // Throws a NullPointerException when the listener was built with a null tracker, before
        // the callback is fetched.
        Intrinsics.checkNotNullParameter(locationTracker, "this$0");
        locationTracker.getCallback().onLocationUpdated(location);
    }
}
