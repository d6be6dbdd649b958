/*
 * Single shared hostname verifier that rejects null input and otherwise returns whatever the
 * platform's default verifier decides for that hostname and session.
 */
package com.gartebex.ui.main.chat;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class ChatHostnameVerifier implements HostnameVerifier {
    public static final ChatHostnameVerifier INSTANCE = new ChatHostnameVerifier();

    private ChatHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        int flags = ChatFragment.DEFAULT_FLAGS;
        // A missing hostname or session yields false at once and is never passed to the default
        // verifier.
        if (hostname == null || sslSession == null) {
            return false;
        }
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
