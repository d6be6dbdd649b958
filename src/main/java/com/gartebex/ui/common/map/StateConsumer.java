/*
 * Takes pickup point markers from an RxJava stream and asks the map view to select each one.
 */
package com.gartebex.ui.common.map;

import com.gartebex.model.PickupPointMarker;

import io.reactivex.rxjava3.functions.Consumer;

public final class StateConsumer implements Consumer {
    public final MapPresenter presenter;

    public StateConsumer(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        PickupPointMarker marker = (PickupPointMarker) obj;
        // A null value is skipped, so no selection call is made for it.
        if (marker != null) {
            ((MapMvpView) presenter.getViewState()).selectPickupMarker(marker);
        }
    }
}
