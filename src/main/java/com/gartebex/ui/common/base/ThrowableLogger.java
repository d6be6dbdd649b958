/*
 * A singleton error sink for RxJava subscriptions. The private constructor leaves INSTANCE as the
 * only object, and accepting a throwable only logs it, with no rethrow or recovery.
 */
package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableLogger implements Consumer<Throwable> {
    public static final ThrowableLogger INSTANCE = new ThrowableLogger();

    private ThrowableLogger() {
    }

    /**
     * Hands every throwable to timber.log.Timber.e, as ErrorLogConsumer does.
     */
    @Override
    public final void accept(Throwable th) {
        timber.log.Timber.e(th);
    }
}
