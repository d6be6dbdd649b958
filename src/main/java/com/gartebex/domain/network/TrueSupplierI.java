package com.gartebex.domain.network;

/**
 * Shared single instance whose get() always yields Boolean.TRUE, never false.
 */
public final class TrueSupplierI implements d.b.a.d.p {
    public static final TrueSupplierI INSTANCE = new TrueSupplierI();

    private TrueSupplierI() {
    }

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }
}
