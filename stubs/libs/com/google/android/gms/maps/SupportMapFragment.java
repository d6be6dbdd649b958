// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: a plain view handing its GoogleMap to getMapAsync.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = new GoogleMap(surface);
        surface.map = map;
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) deliver();
    }

    private void deliver() {
        handler.post(() -> {
            while (map != null && !pending.isEmpty()) pending.remove(0).onMapReady(map);
        });
    }

    private static final class MapSurface extends View {
        GoogleMap map;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            // This stub handles only one-finger drags and taps, while the real map also zooms,
            // rotates and tilts on multi-touch and double-tap gestures.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging) map.onDrag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) map.onTap(x, y);
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
