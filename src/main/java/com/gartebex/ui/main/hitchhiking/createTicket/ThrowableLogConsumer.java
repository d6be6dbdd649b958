package com.gartebex.ui.main.hitchhiking.createTicket;

/**
 * Stateless singleton. Every throwable it receives goes to j.a.a.a_4.c and is not rethrown.
 */
public final class ThrowableLogConsumer implements d.b.a.d.f_2<Throwable> {
    public static final ThrowableLogConsumer INSTANCE = new ThrowableLogConsumer();

    private ThrowableLogConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        j.a.a.a_4.c(th);
    }
}
