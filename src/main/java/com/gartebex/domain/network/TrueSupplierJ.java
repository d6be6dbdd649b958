package com.gartebex.domain.network;

/**
 * Singleton RxJava Supplier that returns the constant Boolean.TRUE each time get is called.
 */
public final class TrueSupplierJ implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierJ INSTANCE = new TrueSupplierJ();

    private TrueSupplierJ() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
