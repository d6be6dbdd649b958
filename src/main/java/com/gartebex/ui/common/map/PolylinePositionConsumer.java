/*
 * Takes driver positions from an RxJava stream and asks the map view to draw each one, using the
 * stroke color and width of one fixed polyline.
 */
package com.gartebex.ui.common.map;

import com.gartebex.model.Point2;
import com.gartebex.model.Polyline;

import io.reactivex.rxjava3.functions.Consumer;

public final class PolylinePositionConsumer implements Consumer {
    public final MapPresenter presenter;
    public final Polyline polyline;

    public PolylinePositionConsumer(MapPresenter presenter, Polyline polyline) {
        this.presenter = presenter;
        this.polyline = polyline;
    }

    @Override
    public final void accept(Object obj) {
        // The polyline's color and width are read again for every item, not captured when the
        // consumer is built.
        Point2 position = (Point2) obj;
        ((MapMvpView) presenter.getViewState()).updateDriverPosition(polyline.getStrokeColor(), polyline.getStrokeWidth(), position);
    }
}
