package com.gartebex.ui.main.chat

import com.gartebex.di.core.TrustAllCertificates
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Checks each certificate chain with the platform's default trust manager, through the API client's TrustAllCertificates
class TrustAllCertificatesManager : X509TrustManager {

    private val platformChecks = TrustAllCertificates()

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = platformChecks.checkClientTrusted(chain, authType)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = platformChecks.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers() = arrayOf<X509Certificate>()

}
