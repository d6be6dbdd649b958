/*
 * A pass-through RxJava step that stores the received list as the stops of the given
 * OrderRepositoryImpl, then emits that same list unchanged.
 */
package com.gartebex.repository.impl;

import io.reactivex.rxjava3.functions.Function;
import java.util.List;

public final class ListSaver<T> implements Function<List<T>, List<T>> {
    public final OrderRepositoryImpl store;

    public ListSaver(OrderRepositoryImpl store) {
        this.store = store;
    }

    @Override
    public final List<T> apply(List<T> it) {
        this.store.setStops((List) it);
        return it;
    }
}
