// Stand-in for binaryprefs (com.ironz.binaryprefs), not served by the registry: Preferences on platform SharedPreferences, Persistables as Base64.
package com.ironz.binaryprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ironz.binaryprefs.serialization.serializer.persistable.Persistable;
import com.ironz.binaryprefs.serialization.serializer.persistable.io.DataInput;
import com.ironz.binaryprefs.serialization.serializer.persistable.io.DataOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BinaryPreferencesBuilder {
    private final Context context;
    private final List<SharedPreferences> migrateFrom = new ArrayList<>();
    private final Map<String, Class<? extends Persistable>> persistables = new HashMap<>();

    public BinaryPreferencesBuilder(Context context) {
        this.context = context;
    }

    public BinaryPreferencesBuilder migrateFrom(SharedPreferences preferences) {
        migrateFrom.add(preferences);
        return this;
    }

    public BinaryPreferencesBuilder registerPersistable(String key, Class<? extends Persistable> type) {
        persistables.put(key, type);
        return this;
    }

    public Preferences build() {
        // Every Preferences built here shares one platform SharedPreferences file named
        // binaryprefs_default, unlike binaryprefs, which keeps its values in files of its own.
        SharedPreferences store = context.getSharedPreferences("binaryprefs_default", Context.MODE_PRIVATE);
        for (SharedPreferences source : migrateFrom) {
            SharedPreferences.Editor editor = store.edit();
            for (Map.Entry<String, ?> entry : source.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (store.contains(key)) continue;
                if (value instanceof String) editor.putString(key, (String) value);
                else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else if (value instanceof Long) editor.putLong(key, (Long) value);
                else if (value instanceof Float) editor.putFloat(key, (Float) value);
                else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Set) editor.putStringSet(key, castSet(value));
            }
            editor.commit();
            source.edit().clear().commit();
        }
        return new Impl(store, new HashMap<>(persistables));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> castSet(Object value) {
        return (Set<String>) value;
    }

    private static final class Impl implements Preferences {
        private final SharedPreferences store;
        private final Map<String, Class<? extends Persistable>> persistables;

        Impl(SharedPreferences store, Map<String, Class<? extends Persistable>> persistables) {
            this.store = store;
            this.persistables = persistables;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Persistable> T getPersistable(String key, T defValue) {
            String stored = store.getString(key, null);
            Class<? extends Persistable> type = persistables.get(key);
            if (stored == null || type == null) return defValue;
            try {
                Persistable value = type.getDeclaredConstructor().newInstance();
                value.readExternal(new DataInput(Base64.decode(stored, Base64.NO_WRAP)));
                return (T) value;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
        }

        @Override
        public PreferencesEditor edit() {
            return new EditorImpl(store.edit());
        }

        @Override public Map<String, ?> getAll() { return store.getAll(); }
        @Override public String getString(String key, String defValue) { return store.getString(key, defValue); }
        @Override public Set<String> getStringSet(String key, Set<String> defValues) { return store.getStringSet(key, defValues); }
        @Override public int getInt(String key, int defValue) { return store.getInt(key, defValue); }
        @Override public long getLong(String key, long defValue) { return store.getLong(key, defValue); }
        @Override public float getFloat(String key, float defValue) { return store.getFloat(key, defValue); }
        @Override public boolean getBoolean(String key, boolean defValue) { return store.getBoolean(key, defValue); }
        @Override public boolean contains(String key) { return store.contains(key); }

        @Override
        public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            store.registerOnSharedPreferenceChangeListener(listener);
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            store.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    private static final class EditorImpl implements PreferencesEditor {
        private final SharedPreferences.Editor editor;

        EditorImpl(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public PreferencesEditor putPersistable(String key, Persistable value) {
            if (value == null) return remove(key);
            DataOutput out = new DataOutput();
            value.writeExternal(out);
            // A Persistable is kept here as a Base64 string in that SharedPreferences file, so
            // getString and getAll show that text for its key; binaryprefs writes it in its own
            // binary form instead.
            editor.putString(key, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            return this;
        }

        @Override public PreferencesEditor putString(String key, String value) { editor.putString(key, value); return this; }
        @Override public PreferencesEditor putStringSet(String key, Set<String> values) { editor.putStringSet(key, values); return this; }
        @Override public PreferencesEditor putInt(String key, int value) { editor.putInt(key, value); return this; }
        @Override public PreferencesEditor putLong(String key, long value) { editor.putLong(key, value); return this; }
        @Override public PreferencesEditor putFloat(String key, float value) { editor.putFloat(key, value); return this; }
        @Override public PreferencesEditor putBoolean(String key, boolean value) { editor.putBoolean(key, value); return this; }
        @Override public PreferencesEditor remove(String key) { editor.remove(key); return this; }
        @Override public PreferencesEditor clear() { editor.clear(); return this; }
        @Override public boolean commit() { return editor.commit(); }
        @Override public void apply() { editor.apply(); }
    }
}
