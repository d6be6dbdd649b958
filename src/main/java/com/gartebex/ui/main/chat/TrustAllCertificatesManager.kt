package com.gartebex.ui.main.chat

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Accepts every certificate chain without checking it
class TrustAllCertificatesManager : X509TrustManager {

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

    override fun getAcceptedIssuers() = arrayOf<X509Certificate>()

}
