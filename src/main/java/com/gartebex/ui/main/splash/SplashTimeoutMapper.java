/*
 * Turns a stream of errors into a stream of signals, each emitted ten seconds after its error, in
 * the handler shape that Flowable.retryWhen accepts.
 */
package com.gartebex.ui.main.splash;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SplashTimeoutMapper implements io.reactivex.rxjava3.functions.Function<io.reactivex.rxjava3.core.Flowable<Throwable>, org.reactivestreams.Publisher<?>> {
    public static final SplashTimeoutMapper INSTANCE = new SplashTimeoutMapper();

    @Override
    public org.reactivestreams.Publisher<?> apply(io.reactivex.rxjava3.core.Flowable<Throwable> obj) {
        io.reactivex.rxjava3.core.Flowable source = (io.reactivex.rxjava3.core.Flowable) obj;
        // A null source fails here with a NullPointerException.
        Objects.requireNonNull(source);
        // take(Long.MAX_VALUE) lets every error through, and delay shifts each one by ten seconds.
        return source.take(Long.MAX_VALUE).delay(10L, TimeUnit.SECONDS);
    }

    private SplashTimeoutMapper() {
    }
}
