/*
 * Wraps one Android SharedPreferences file per name and hands out a shared helper for each name
 * through a weakly held cache. Repeated getInstance calls reuse a live helper, while an unused one
 * can still be collected. Reads go straight to SharedPreferences. The put methods and clear build
 * an editor on the calling thread and commit it on ThreadPools.cachedPool, the commit methods
 * write synchronously and report the outcome, and remove uses apply. Each method first offers the
 * call to PatchProxy and skips its own body when a patch takes it.
 */
package com.meituan.qcs.commonpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class SharedPreferenceHelper {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Maps each name to a weak reference to its helper and is guarded by the class lock in
     * getInstance. Capacity 2 with load factor 1.0 holds two names before the table grows. An
     * entry whose helper was collected stays until that name is requested again.
     */
    private static final Map<String, WeakReference<SharedPreferenceHelper>> instanceCache = new HashMap<>(2, 1.0f);

    public static SharedPreferenceHelper getInstance(Context context, String name) {
        Object[] objects = {context, name};
        if (PatchProxy.isSupport(objects, null, patchRedirect, true, "3f90e2ee256233b13f979c8adc4455da", 4611686018427387904L)) {
            return (SharedPreferenceHelper) PatchProxy.accessDispatch(objects, null, patchRedirect, true, "3f90e2ee256233b13f979c8adc4455da");
        }
        // The class lock makes lookup and insertion one step, so two threads asking for the same
        // name at once get the same helper.
        synchronized (SharedPreferenceHelper.class) {
            SharedPreferenceHelper result = null;
            // A cleared weak reference yields null here, which falls through to creating a
            // replacement that overwrites the stale entry.
            if (instanceCache.containsKey(name) && instanceCache.get(name) != null) {
                result = instanceCache.get(name).get();
            }
            if (result == null) {
                // The context is used only when a helper is created; a later call with another
                // context for the same name returns the cached helper built from the first one.
                result = new SharedPreferenceHelper(context, name);
                instanceCache.put(name, new WeakReference<SharedPreferenceHelper>(result));
            }
            return result;
        }
    }

    // 默认实例
    public static SharedPreferenceHelper getInstance(Context context) {
        Object[] objects = {context};
        if (PatchProxy.isSupport(objects, null, patchRedirect, true, "8373f76bd70a7e24f2ec1938a1eb432f", 4611686018427387904L)) {
            return (SharedPreferenceHelper) PatchProxy.accessDispatch(objects, null, patchRedirect, true, "8373f76bd70a7e24f2ec1938a1eb432f");
        }
        // Same as getInstance(context, "qcspreference"), so it shares a cache entry with explicit
        // calls that use that name.
        return getInstance(context, Defaults.PREFERENCE_NAME);
    }

    public static final class Defaults {

        public static ChangeQuickRedirect patchRedirect;

        public static final String PREFERENCE_NAME = "qcspreference";
    }

    private SharedPreferences preferences;

    /**
     * This constructor is public, so a caller can bypass the cache. Android still returns one
     * SharedPreferences object per name within a process, so such helpers see the same data.
     */
    public SharedPreferenceHelper(Context context, String name) {
        Object[] objects = {context, name};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "03babe697f4da2765c0c6e7bbc43927b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "03babe697f4da2765c0c6e7bbc43927b");
            return;
        }
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        Object[] objects = {key, new Integer(defaultValue)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "dd40afb0ea119f8a5576cd019d7510aa", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "dd40afb0ea119f8a5576cd019d7510aa");
        }
        // SharedPreferences throws ClassCastException if the key holds a value of another type;
        // the default is returned only when the key is absent.
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        Object[] objects = {key, new Integer(value)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "28e0f14d5f992c2c3fde4a4d62ef0d01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "28e0f14d5f992c2c3fde4a4d62ef0d01");
            return;
        }
        // Returns before the write happens. SharedPreferences applies an editor's changes to
        // memory only on commit, so getInt right after putInt can still return the old value until
        // the pool runs the task, and a failed write is not reported.
        commitAsync(preferences.edit().putInt(key, value));
    }

    public boolean commitInt(String key, int value) {
        Object[] objects = {key, new Integer(value)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "04f1c8cd278c0d7e5178a1fc2b29db09", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "04f1c8cd278c0d7e5178a1fc2b29db09");
        }
        // Blocks the caller until the write reaches disk and returns true only on success; use it
        // when the value must be stored before continuing.
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The boolean is boxed as a Byte, 1 or 0, only for the PatchProxy argument array; the real
        // call below receives the boolean itself.
        Object[] objects = {key, new Byte(defaultValue ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "f59e296ac62af8b1bcce6307fedea983", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "f59e296ac62af8b1bcce6307fedea983");
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        Object[] objects = {key, new Byte(value ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "9583e7f82ae50ea972177b11f8dbf4b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "9583e7f82ae50ea972177b11f8dbf4b3");
            return;
        }
        commitAsync(preferences.edit().putBoolean(key, value));
    }

    public boolean commitBoolean(String key, boolean value) {
        Object[] objects = {key, new Byte(value ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "cefd1909143563493001fc5a1dcd22a3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "cefd1909143563493001fc5a1dcd22a3");
        }
        return preferences.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        Object[] objects = {key, new Long(defaultValue)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "63549865bb0b094003c6b36961905a6c", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "63549865bb0b094003c6b36961905a6c");
        }
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        Object[] objects = {key, new Long(value)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "3f10199a47535fa3e417120c3f933f2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "3f10199a47535fa3e417120c3f933f2b");
            return;
        }
        commitAsync(preferences.edit().putLong(key, value));
    }

    public boolean commitLong(String key, long value) {
        Object[] objects = {key, new Long(value)};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "f8c8818da71a094107b4c7caad3a29a9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "f8c8818da71a094107b4c7caad3a29a9");
        }
        return preferences.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        Object[] objects = {key, defaultValue};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "d6633e353a4dc1ba5c4b06945affc2d8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "d6633e353a4dc1ba5c4b06945affc2d8");
        }
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        Object[] objects = {key, value};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "9e9d8393491ac939e2c9bdac266122b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "9e9d8393491ac939e2c9bdac266122b4");
            return;
        }
        commitAsync(preferences.edit().putString(key, value));
    }

    public boolean commitString(String key, String value) {
        Object[] objects = {key, value};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "9b9b2255c90ceb76b033523b2eeb6440", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "9b9b2255c90ceb76b033523b2eeb6440");
        }
        return preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        Object[] objects = {key};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "e2ca62ab39c296578b16c4be50fb30ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "e2ca62ab39c296578b16c4be50fb30ca");
            return;
        }
        // Unlike the put methods, apply updates memory at once and writes to disk in the
        // background, so a following get already sees the key gone.
        preferences.edit().remove(key).apply();
    }

    /**
     * Commits the editor on a pool thread. Ordering between separate put calls depends on how the
     * pool schedules their tasks, and the last commit to run decides a key's value.
     */
    private void commitAsync(final SharedPreferences.Editor editor) {
        Object[] objects = {editor};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "12ca66542d31cddbd974603e2c5efc96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "12ca66542d31cddbd974603e2c5efc96");
            return;
        }
        Runnable commitTask = new Runnable() {

            // The anonymous Runnable has its own patch hook, separate from the outer class's.
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] runObjects = new Object[0];
                if (PatchProxy.isSupport(runObjects, this, patchRedirect, false, "e8afb2f4433483f65af3da7f9ce64c4d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runObjects, this, patchRedirect, false, "e8afb2f4433483f65af3da7f9ce64c4d");
                    return;
                }
                // commit's boolean result is dropped, so the caller never learns whether the write
                // succeeded.
                editor.commit();
            }
        };
        ThreadPools.cachedPool.execute(commitTask);
    }

    public void clear() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "c144078c1c7bf570e882321251d902be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "c144078c1c7bf570e882321251d902be");
            return;
        }
        // Clears the whole file asynchronously. As with the put methods, old values stay readable
        // until the pool commits the cleared editor, whereas remove takes effect in memory at
        // once.
        commitAsync(preferences.edit().clear());
    }
}
