package com.gartebex.domain.network;

/**
 * Shared RxJava Supplier instance with no fields; get always returns Boolean.TRUE.
 */
public final class TrueSupplierO implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierO INSTANCE = new TrueSupplierO();

    private TrueSupplierO() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
