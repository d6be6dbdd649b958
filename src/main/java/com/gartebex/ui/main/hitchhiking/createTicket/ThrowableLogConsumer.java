package com.gartebex.ui.main.hitchhiking.createTicket;

/**
 * Stateless singleton. Every throwable it receives goes to timber.log.Timber.e and is not rethrown.
 */
public final class ThrowableLogConsumer implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
    public static final ThrowableLogConsumer INSTANCE = new ThrowableLogConsumer();

    private ThrowableLogConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        timber.log.Timber.e(th);
    }
}
