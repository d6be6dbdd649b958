package com.gartebex.domain.network;

/**
 * RxJava Supplier exposed as one shared instance; get returns Boolean.TRUE on every call.
 */
public final class TrueSupplierK implements io.reactivex.rxjava3.functions.Supplier {
    public static final TrueSupplierK INSTANCE = new TrueSupplierK();

    private TrueSupplierK() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
