/*
 * View binding for a layout whose root is itself an osmdroid MapView, so getRoot and the mapView
 * field return the same object.
 */
package com.gartebex.map.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import org.osmdroid.views.MapView;

public final class MapViewBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView mapView;

  private MapViewBinding(@NonNull MapView rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapViewBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given root view is not a MapView; no child view
    // lookup is done.
    MapView mapView = (MapView) rootView;

    return new MapViewBinding((MapView) rootView, mapView);
  }
}
