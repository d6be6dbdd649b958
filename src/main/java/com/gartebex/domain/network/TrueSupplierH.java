package com.gartebex.domain.network;

/**
 * Stateless singleton; get() always returns Boolean.TRUE, so calls never differ.
 */
public final class TrueSupplierH implements d.b.a.d.p {
    public static final TrueSupplierH INSTANCE = new TrueSupplierH();

    private TrueSupplierH() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
