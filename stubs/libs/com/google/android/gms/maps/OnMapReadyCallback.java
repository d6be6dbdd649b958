// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
