/*
 * Supplies one shared HostnameVerifier through INSTANCE; the private constructor blocks other
 * instances, and verify returns true for any hostname and session.
 */
package com.gartebex.di.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier доверяет всем хостам, не только указанным в сертификате
 */
public final class TrustAllHostnameVerifier implements HostnameVerifier {
    public static final TrustAllHostnameVerifier INSTANCE = new TrustAllHostnameVerifier();

    private TrustAllHostnameVerifier() {

    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
