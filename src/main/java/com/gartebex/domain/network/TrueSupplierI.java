package com.gartebex.domain.network;

/**
 * Stateless singleton RxJava Supplier; every call to get yields Boolean.TRUE regardless of
 * context.
 */
public final class TrueSupplierI implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierI INSTANCE = new TrueSupplierI();

    private TrueSupplierI() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
