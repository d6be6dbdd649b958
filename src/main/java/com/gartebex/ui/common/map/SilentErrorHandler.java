/*
 * One shared RxJava consumer that accepts any value and does nothing with it.
 */
package com.gartebex.ui.common.map;

import io.reactivex.rxjava3.functions.Consumer;

public final class SilentErrorHandler implements Consumer {

    /**
     * With the constructor private, this field holds the only instance.
     */
    public static final SilentErrorHandler instance = new SilentErrorHandler();

    private SilentErrorHandler() {
    }

    @Override
    public final void accept(Object error) {
        // Errors are ignored.
    }
}
