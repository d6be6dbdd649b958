/*
 * Turns each incoming position into a one-item Flowable that emits that position only after a
 * fixed delay in milliseconds.
 */
package com.gartebex.ui.common.map;

import com.gartebex.model.Point2;

import io.reactivex.rxjava3.functions.Function;

import org.reactivestreams.Publisher;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DelayedItemMapper implements Function<Object, Publisher<Point2>> {
    public final long delayMillis;

    public DelayedItemMapper(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final Publisher<Point2> apply(Object obj) {
        Point2 position = (Point2) obj;
        // Casting null to Point2 succeeds, so this check is what rejects a null item, with a
        // NullPointerException whose message is "item is null".
        Objects.requireNonNull(position, "item is null");
        // Emits the single position after the delay.
        return io.reactivex.rxjava3.core.Flowable.just(position).delay(delayMillis, TimeUnit.MILLISECONDS);
    }
}
