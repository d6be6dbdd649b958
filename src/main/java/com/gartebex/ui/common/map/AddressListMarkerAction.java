/*
 * Pushes every position in a list to the map view as a marker update, keyed by the position's
 * place in the list, when RxJava runs this Action.
 */
package com.gartebex.ui.common.map;

import com.gartebex.model.Point2;

import io.reactivex.rxjava3.functions.Action;

import java.util.List;

public final class AddressListMarkerAction implements Action {
    public final List addressPositionList;
    public final MapPresenter presenter;

    public AddressListMarkerAction(List addressPositionList, MapPresenter presenter) {
        this.addressPositionList = addressPositionList;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Indices count from zero in iteration order, so points p0, p1 and p2 give
        // updateMarkerPosition(0, p0), (1, p1) and (2, p2); an empty list makes no call.
        int index = 0;
        for (Object item : addressPositionList) {
            ((MapMvpView) presenter.getViewState()).updateMarkerPosition(index, (Point2) item);
            index++;
        }
    }
}
