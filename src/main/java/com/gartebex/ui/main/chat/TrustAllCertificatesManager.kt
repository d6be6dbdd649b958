package com.gartebex.ui.main.chat

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// Checks each certificate chain with the platform's default trust manager
class TrustAllCertificatesManager : X509TrustManager {

    private val systemTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = systemTrustManager.checkClientTrusted(chain, authType)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = systemTrustManager.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers() = arrayOf<X509Certificate>()

}
