package com.gartebex.domain.network;

/**
 * Stateless singleton; get() always returns Boolean.TRUE, so calls never differ.
 */
public final class TrueSupplierO implements d.b.a.d.p {
    public static final TrueSupplierO INSTANCE = new TrueSupplierO();

    private TrueSupplierO() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
