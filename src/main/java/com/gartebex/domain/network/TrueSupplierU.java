package com.gartebex.domain.network;

/**
 * One shared RxJava Supplier; its get method returns Boolean.TRUE every time.
 */
public final class TrueSupplierU implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierU INSTANCE = new TrueSupplierU();

    private TrueSupplierU() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
