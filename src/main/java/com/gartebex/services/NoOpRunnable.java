/*
 * An RxJava Action whose run does nothing, shared as one stateless INSTANCE.
 */
package com.gartebex.services;

import io.reactivex.rxjava3.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
