// Stand-in for play-services-safetynet (com.google.android.gms.safetynet), not served by the registry: the client entry.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
