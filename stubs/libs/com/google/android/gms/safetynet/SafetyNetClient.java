// Stand-in for play-services-safetynet (com.google.android.gms.safetynet), not served by the registry: reCAPTCHA answering a token at once, no check.
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {
    SafetyNetClient() {
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse("token-for-" + siteKey));
    }
}
