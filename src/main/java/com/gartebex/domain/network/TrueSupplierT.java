package com.gartebex.domain.network;

/**
 * Singleton RxJava Supplier that ignores all state and returns Boolean.TRUE from get.
 */
public final class TrueSupplierT implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierT INSTANCE = new TrueSupplierT();

    private TrueSupplierT() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
