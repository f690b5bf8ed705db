/*
 * Wraps one private SharedPreferences file, named by prefName, behind string and boolean getters
 * and setters, plus a weakly cached lookup of other named preference files. The file is held in a
 * static field, so init, which the constructor and therefore getInstance run, must happen before
 * any get or put, and every instance reads and writes that same field. getInstance keeps at most
 * one live helper through a weak reference and builds a fresh one once the old one has been
 * collected. Each method opens with a PatchProxy check: when it reports a redirect, the call goes
 * to accessDispatch and the body below is skipped.
 */
package com.meituan.qcs.r.module.config.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class PreferenceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all instances; it is null until init runs and is reassigned by every
     * later init.
     */
    private static SharedPreferences preferences;
    private static final String prefName = "qcsrpreference";
    /**
     * Keyed only by prefName, so it holds at most one entry; the weak value lets the helper be
     * collected once no caller keeps it.
     */
    private static final Map<String, WeakReference<PreferenceHelper>> instanceCache = new HashMap<>(2, 1.0f);
    /**
     * One weak reference per file name for getSharedPreferences; an entry whose referent was
     * collected is replaced on the next lookup with that name.
     */
    private static final Map<String, WeakReference<SharedPreferences>> preferencesCache = new HashMap<>();

    /**
     * Must run before any get or put, or preferences is still null.
     */
    public static void init(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, null, changeQuickRedirect, true, "4e0d30497634db5627d6198b4d6ba38e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{con}, null, changeQuickRedirect, true, "4e0d30497634db5627d6198b4d6ba38e");
            return;
        }
        // MODE_PRIVATE limits the file to this app's own uid.
        preferences = con.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public PreferenceHelper(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, this, changeQuickRedirect, false, "ef44ca28ff1bba80408579ab6f44f2ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{con}, this, changeQuickRedirect, false, "ef44ca28ff1bba80408579ab6f44f2ef");
        } else {
            // Every construction, including the one inside getInstance, reassigns the shared
            // static preferences.
            init(con);
        }
    }

    public void putString(final String key, final String value, ExecutorService executorService) {
        if (PatchProxy.isSupport(new Object[]{key, value, executorService}, this, changeQuickRedirect, false, "f0414ae040b225d16aaee15d42bbd2bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value, executorService}, this, changeQuickRedirect, false, "f0414ae040b225d16aaee15d42bbd2bd");
            return;
        }
        // The edit is built on the caller's thread and only the commit is deferred, so a getString
        // issued before the executor runs the commit still returns the old value.
        final SharedPreferences.Editor editor = preferences.edit().putString(key, value);
        // Commit off the caller's thread
        executorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c0b836277c29360208671e142e3ea88", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c0b836277c29360208671e142e3ea88");
                } else {
                    // commit writes to disk synchronously, but here it blocks only the executor's
                    // thread; its boolean result is not checked.
                    editor.commit();
                }
            }
        });
    }

    public String getString(String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, false, "8998935ad5080043c6b8b289dcd80a8f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, false, "8998935ad5080043c6b8b289dcd80a8f");
        }
        // Returns defValue when the key is absent.
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e463e99f8d1e9f5d0e9d150fac01ea6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e463e99f8d1e9f5d0e9d150fac01ea6d");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit().putBoolean(key, value);
        // Unlike putString, this commit runs on the caller's thread and blocks it until the write
        // finishes.
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cdff5c76698c9e8a3f5e1513ac0e5ec6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cdff5c76698c9e8a3f5e1513ac0e5ec6")).booleanValue();
        }
        // Returns defValue when the key is absent.
        return preferences.getBoolean(key, defValue);
    }

    public static PreferenceHelper getInstance(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, null, changeQuickRedirect, true, "7bf4f30b15e684c393fa210ee7019fb0", 4611686018427387904L)) {
            return (PreferenceHelper) PatchProxy.accessDispatch(new Object[]{con}, null, changeQuickRedirect, true, "7bf4f30b15e684c393fa210ee7019fb0");
        }
        PreferenceHelper instance;
        // Locking on the class makes the lookup and the put one step, so two threads cannot both
        // see null and build two helpers.
        synchronized (PreferenceHelper.class) {
            // Null when the key is absent, when the stored reference is null, or when its helper
            // was collected; each case leads to a new helper below.
            instance = instanceCache.containsKey(prefName) ? instanceCache.get(prefName) != null ? instanceCache.get(prefName).get() : null : null;
            if (instance == null) {
                // Building a helper here also reruns init with con, replacing the static
                // preferences for every instance.
                instance = new PreferenceHelper(con);
                instanceCache.put(prefName, new WeakReference<>(instance));
            }
        }
        return instance;
    }

    public static SharedPreferences getSharedPreferences(Context con, String name) {
        if (PatchProxy.isSupport(new Object[]{con, name}, null, changeQuickRedirect, true, "c9b84fc7835164f37955029d081d0f69", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{con, name}, null, changeQuickRedirect, true, "c9b84fc7835164f37955029d081d0f69");
        }
        SharedPreferences sp;
        // This lock is on SharedPreferences.class, not PreferenceHelper.class, so this cache and
        // getInstance do not block each other.
        synchronized (SharedPreferences.class) {
            WeakReference<SharedPreferences> ref = preferencesCache.get(name);
            sp = ref != null ? ref.get() : null;
            if (sp == null) {
                // A miss or a collected entry reopens the file by name and caches a new weak
                // reference to it.
                sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
                preferencesCache.put(name, new WeakReference<>(sp));
            }
        }
        return sp;
    }
}
