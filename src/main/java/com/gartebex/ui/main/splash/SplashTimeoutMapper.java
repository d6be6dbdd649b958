package com.gartebex.ui.main.splash;

import d.b.a.e.f.b.z;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SplashTimeoutMapper implements d.b.a.d.n {
    public static final SplashTimeoutMapper INSTANCE = new SplashTimeoutMapper();

    @Override
    public Object apply(Object obj) {
        d.b.a.b.i_2 source = (d.b.a.b.i_2) obj;
        // A null source fails here with NullPointerException before any wrapper is built around
        // it.
        Objects.requireNonNull(source);
        return new z<>(source, Long.MAX_VALUE).d(10L, TimeUnit.SECONDS);
    }

    private SplashTimeoutMapper() {
    }
}
