/*
 * Maps a string to an Observable timer whose delay depends on the string's length, for use inside
 * an RxJava chain.
 */
package com.gartebex.repository.impl;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public final class DelayTimerMapper implements Function {
    public static final DelayTimerMapper INSTANCE = new DelayTimerMapper();

    @Override
    public final Object apply(Object o) {
        String text = (String) o;
        long timerDelay;
        // Null, blank or one-character text gives 0 ms. Exactly two characters, such as "ab", give
        // 1000 ms. Three or more characters give 300 ms.
        if (text != null && !text.trim().isEmpty() && text.length() >= 2) {
            timerDelay = text.length() == 2 ? 1000L : 300L;
        } else {
            timerDelay = 0L;
        }
        return Observable.timer(timerDelay, TimeUnit.MILLISECONDS);
    }

    private DelayTimerMapper() {}
}
