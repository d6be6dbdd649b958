// Stand-in for binaryprefs (com.ironz.binaryprefs), not served by the registry: SharedPreferences that also keep Persistable objects.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

import com.ironz.binaryprefs.serialization.serializer.persistable.Persistable;

public interface Preferences extends SharedPreferences {
    <T extends Persistable> T getPersistable(String key, T defValue);

    @Override
    PreferencesEditor edit();
}
