/*
 * Implements X509TrustManager by passing every client and server certificate check to the
 * platform's default trust manager. That manager is built lazily, on the first check. Callers
 * therefore get the platform's verdict, including its exceptions. Accepted issuers are reported as
 * an empty array.
 */
package com.gartebex.di.core

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllCertificates internal constructor() : X509TrustManager {

    // Platform trust manager that performs the actual certificate validation
    private val systemTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init(null as KeyStore?)
        // Throws NoSuchElementException if the factory yields no X509TrustManager.
        factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        systemTrustManager.checkClientTrusted(x509Certificates, s)
    }

    override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        systemTrustManager.checkServerTrusted(x509Certificates, s)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Always returns an empty array, whatever the system store holds.
        return arrayOf()
    }
}
