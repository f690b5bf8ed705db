/*
 * Stores typed values per storage name in Android SharedPreferences files, one file per area, and
 * places that storage's plain files under a cips/<name> folder. Each factory call builds a fresh
 * instance bound to the application context, so instances with equal names share data through the
 * same preference files but not their listener lists. Writes commit synchronously and return the
 * commit result; reads take a default for an absent key. Doubles, byte arrays, Parcelables and
 * serialized objects are first turned into a long or a string and decoded again on read, so a
 * value must be read back with the overload that wrote it.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The CIPS storage center (kept under its shrunk name): a named key-value store on the app's
 * preferences. a(key, value[, area]) writes, b(key, default[, area]) reads; each area of
 * {@link u} is a file of its own.
 */
public class q {
    private final Context context;
    private final String name;
    private final int mode;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Static, so one value serves every instance; both setters replace it, and the context form
     * ignores its context.
     */
    static g options;

    private q(Context context, String name, int mode) {
        // Keeps the application context rather than the caller's own context.
        this.context = context.getApplicationContext();
        this.name = name;
        this.mode = mode;
    }

    public static q a(Context context, String name) {
        return a(context, name, 0);
    }

    public static q a(Context context, String name, int mode) {
        // No cache: each call yields a new instance, so a listener registered on one is not seen
        // by another with the same name.
        return new q(context, name, mode);
    }

    /**
     * Opens a named storage with a category, a strategy and the listener told around its trims.
     */
    public static q a(Context context, String name, int mode, int strategy, ak listener) {
        // Only the listener is applied here; strategy is not read by this method.
        q storage = a(context, name, mode);
        storage.a(listener);
        return storage;
    }

    /** Sets the storage center's global options; the context form is the one called at start. */
    public static void a(Context context, g config) {
        a(config);
    }

    public static void a(g config) {
        options = config;
    }

    /** A file of the named storage, in its own folder. */
    public static File a(Context context, String name, String fileName) {
        // Example: name "demo" and fileName "a.db" give files/cips/demo/a.db under the app's
        // private files.
        File dir = new File(context.getFilesDir(), "cips/" + name);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** A file of the named storage in an area: under the app's external files for {@link u#c}, else its private files. */
    public static File a(Context context, String name, String fileName, u area) {
        // When getExternalFilesDir returns null the path falls back to the private files folder
        // instead.
        File external = area == u.c ? context.getExternalFilesDir(null) : null;
        File dir = new File(external != null ? external : context.getFilesDir(), "cips/" + name);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    private SharedPreferences prefs(u area) {
        // Null and u.e share the base file; any other area adds its suffix. Example: name "demo"
        // with u.c gives "cips_demo_external", with null or u.e "cips_demo".
        String file = "cips_" + name + (area == null || area == u.e ? "" : "_" + area.area);
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The default area as SharedPreferences. */
    public SharedPreferences a() {
        return prefs(null);
    }

    public void a(Object listener) {
        // Null and duplicate listeners are ignored, keeping each listener in the list at most
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(Object listener) {
        listeners.remove(listener);
    }

    public boolean a(String key, String value) {
        return a(key, value, (u) null);
    }

    public boolean a(String key, String value, u area) {
        // commit writes synchronously and returns false when the write fails; each typed writer
        // below follows the same pattern.
        return prefs(area).edit().putString(key, value).commit();
    }

    public boolean a(String key, boolean value) {
        return a(key, value, (u) null);
    }

    public boolean a(String key, boolean value, u area) {
        return prefs(area).edit().putBoolean(key, value).commit();
    }

    public boolean a(String key, int value) {
        return a(key, value, (u) null);
    }

    public boolean a(String key, int value, u area) {
        return prefs(area).edit().putInt(key, value).commit();
    }

    public boolean a(String key, long value) {
        return a(key, value, (u) null);
    }

    public boolean a(String key, long value, u area) {
        return prefs(area).edit().putLong(key, value).commit();
    }

    public boolean a(String key, float value, u area) {
        return prefs(area).edit().putFloat(key, value).commit();
    }

    public boolean a(String key, double value) {
        return a(key, value, (u) null);
    }

    public boolean a(String key, double value, u area) {
        // Stored as the raw bits in a long, so it must be read with the double reader. Example:
        // 1.0 is kept as 4607182418800017408, which the long reader would return unchanged.
        return prefs(area).edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean a(String key, Set<String> value) {
        return a(key, value, (u) null);
    }

    public boolean a(String key, Set<String> value, u area) {
        return prefs(area).edit().putStringSet(key, value).commit();
    }

    public boolean a(String key, byte[] value, u area) {
        // Kept as a Base64 string without line breaks; the byte-array reader decodes it with the
        // same flag.
        return prefs(area).edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean a(String key, Parcelable value, u area) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writes with flags 0, then stores the marshalled bytes through the byte-array writer;
            // the finally block recycles the parcel even when writing throws.
            value.writeToParcel(parcel, 0);
            return a(key, parcel.marshall(), area);
        } finally {
            parcel.recycle();
        }
    }

    /** Writes an object as the text that its serializer makes. */
    public <T> boolean a(String key, T value, ag<T> serializer, u area) {
        return a(key, serializer.serialize(value), area);
    }

    public <T> void a(String key, T value, ag<T> serializer, ai<T> callback, u area) {
        boolean success = a(key, value, serializer, area);
        if (callback != null) {
            // The callback gets the commit result together with the key, area and value it was
            // given.
            callback.onResult(success, key, area, value);
        }
    }

    /** Reads an object written by {@link #a(String, Object, ag, u)}; null when the key holds none. */
    public <T> T a(String key, ag<T> serializer, u area) {
        String data = b(key, (String) null, area);
        // An absent key yields null without calling the serializer.
        return data == null ? null : serializer.deserialize(data);
    }

    public <T> void a(String key, ag<T> serializer, ai<T> callback, u area) {
        T value = a(key, serializer, area);
        if (callback != null) {
            // Success here means a non-null result, so a key whose data deserializes to null is
            // reported as a failure.
            callback.onResult(value != null, key, area, value);
        }
    }

    /** True when the key holds a value. */
    public boolean a(String key, u area) {
        // Checks only the file of the given area; null means the default file.
        return prefs(area).contains(key);
    }

    public String b(String key, String defaultValue) {
        return b(key, defaultValue, null);
    }

    public String b(String key, String defaultValue, u area) {
        return prefs(area).getString(key, defaultValue);
    }

    public boolean b(String key, boolean defaultValue) {
        return b(key, defaultValue, null);
    }

    public boolean b(String key, boolean defaultValue, u area) {
        return prefs(area).getBoolean(key, defaultValue);
    }

    public int b(String key, int defaultValue) {
        return b(key, defaultValue, null);
    }

    public int b(String key, int defaultValue, u area) {
        return prefs(area).getInt(key, defaultValue);
    }

    public long b(String key, long defaultValue) {
        return b(key, defaultValue, null);
    }

    public long b(String key, long defaultValue, u area) {
        return prefs(area).getLong(key, defaultValue);
    }

    public float b(String key, float defaultValue, u area) {
        return prefs(area).getFloat(key, defaultValue);
    }

    public double b(String key, double defaultValue) {
        return b(key, defaultValue, null);
    }

    public double b(String key, double defaultValue, u area) {
        SharedPreferences p = prefs(area);
        // The contains check is needed because an absent key would otherwise decode the 0L default
        // to 0.0 instead of returning defaultValue.
        return p.contains(key) ? Double.longBitsToDouble(p.getLong(key, 0L)) : defaultValue;
    }

    public Set<String> b(String key, Set<String> defaultValue) {
        return b(key, defaultValue, null);
    }

    public Set<String> b(String key, Set<String> defaultValue, u area) {
        Set<String> value = prefs(area).getStringSet(key, null);
        // Returns a copy so callers can change the set without touching the instance the
        // preferences hand out.
        return value == null ? defaultValue : new HashSet<>(value);
    }

    public byte[] b(String key, byte[] defaultValue, u area) {
        String value = prefs(area).getString(key, null);
        // Malformed Base64 makes decode throw IllegalArgumentException.
        return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
    }

    /** Reads a Parcelable written by {@link #a(String, Parcelable, u)}. */
    public <T extends Parcelable> T a(String key, Parcelable.Creator<T> creator, u area) {
        byte[] bytes = b(key, (byte[]) null, area);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // The parcel must be rewound after unmarshall, or createFromParcel would start reading
            // at the end of the data.
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Removes a key. */
    public boolean b(String key) {
        // Affects only the default file; use the area overload for other areas.
        return prefs(null).edit().remove(key).commit();
    }

    public boolean b(String key, u area) {
        return prefs(area).edit().remove(key).commit();
    }

    /** Every key and value of the default area. */
    public Map<String, ?> b() {
        // Values appear as stored: doubles as their long bits, byte arrays and Parcelables as
        // Base64 strings.
        return prefs(null).getAll();
    }

    /** Removes every key. */
    public void c() {
        prefs(null).edit().clear().commit();
    }

    /** Removes every key of every area. */
    public void d() {
        // Clears only the default file and the u.c file; a file for u.f keeps its keys.
        prefs(null).edit().clear().commit();
        prefs(u.c).edit().clear().commit();
    }
}
