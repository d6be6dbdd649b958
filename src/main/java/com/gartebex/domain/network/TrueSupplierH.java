package com.gartebex.domain.network;

/**
 * Singleton RxJava Supplier whose get always returns Boolean.TRUE, with no state or side effects.
 */
public final class TrueSupplierH implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierH INSTANCE = new TrueSupplierH();

    private TrueSupplierH() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
