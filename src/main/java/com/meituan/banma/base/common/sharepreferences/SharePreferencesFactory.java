/*
 * Hands out one PreferenceStore per name, cached in a static map for the life of the process. The
 * first request for a name picks the backing store: the JSON-file store when the mode includes
 * MODE_MULTI_PROCESS or the device runs below KitKat, and otherwise SharedPreferencesStore with
 * the given mode. Later requests return the cached store whatever mode they pass.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.content.Context;
import android.os.Build;

import com.meituan.banma.base.common.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SharePreferencesFactory {
    private final static String TAG = "c";
    /**
     * Keyed only by name, so two modes for one name share the first store created.
     */
    private static ConcurrentMap<String, PreferenceStore> instances = new ConcurrentHashMap<>();

    public static PreferenceStore getSharePreferences(Context context, String spName, int mode) {
        // A lock-free fast path for names already cached.
        if (instances.containsKey(spName)) {
            return instances.get(spName);
        } else {
            synchronized (spName) {
                // A second check inside the lock keeps two racing callers that hold the same lock
                // object from each creating a store.
                if (instances.containsKey(spName)) {
                    return instances.get(spName);
                } else {
                    PreferenceStore instance = null;
                    // MODE_PRIVATE is 0, so for example MODE_MULTI_PROCESS | MODE_PRIVATE is
                    // nonzero and picks the JSON store.
                    if ((mode & Context.MODE_MULTI_PROCESS) != 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        try {
                            // use jSharePreferences
                            instance = new JsonSharePreferences(context, spName);
                            instances.put(spName, instance);
                            Logger.log(TAG, String.format("create sp_json for %s success", spName));
                            return instance;
                        } catch (Exception e) {
                            Logger.error(TAG, "Failed to create tray instance, " + spName);
                            // Nothing is cached on failure, so a later call tries again.
                            throw e;
                        }
                    } else {
                        try {
                            instance = new SharedPreferencesStore(context, spName, mode);
                            instances.put(spName, instance);
                            Logger.log(TAG, String.format("create sp_impl for %s success", spName));
                            return instance;
                        } catch (Exception e) {
                            Logger.error(TAG, "Failed to create tray instance, " + spName);
                            throw e;
                        }
                    }
                }
            }
        }
    }


    public static PreferenceStore getJsonSharePreferences(Context context, String spName) {
        return getSharePreferences(context, spName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * MODE_PRIVATE fails the multi-process test, so this gives SharedPreferencesStore on KitKat
     * and later and the JSON store below it.
     */
    public static PreferenceStore getDefaultSharePreferences(Context context, String spName) {
        return getSharePreferences(context, spName, Context.MODE_PRIVATE);
    }
}
