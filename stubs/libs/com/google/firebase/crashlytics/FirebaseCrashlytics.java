// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), not served by the registry: keeps nothing, logs what it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + ": " + value);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded", throwable);
    }
}
