/*
 * Holds the root view of the map fragment's layout for view binding; bind wraps whatever View it
 * is given, with no child lookup or type check, and getRoot returns it.
 */
package com.gartebex.map.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_map_google: only its root is read. */
public final class GoogleMapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private GoogleMapBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapBinding bind(@NonNull View rootView) {
    return new GoogleMapBinding(rootView);
  }
}
