// Stand-in for play-services-safetynet (com.google.android.gms.safetynet), not served by the registry: the reCAPTCHA answer.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
