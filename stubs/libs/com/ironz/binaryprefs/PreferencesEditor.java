// Stand-in for binaryprefs (com.ironz.binaryprefs), not served by the registry: an editor that also writes Persistables.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

import com.ironz.binaryprefs.serialization.serializer.persistable.Persistable;

public interface PreferencesEditor extends SharedPreferences.Editor {
    PreferencesEditor putPersistable(String key, Persistable value);
}
