/*
 * Persists a single QcsDriver as Gson JSON under one key of the shared preference file. saveDriver
 * writes on a pool thread. getDriver reads synchronously and substitutes a default driver when
 * nothing is stored.
 */
package com.meituan.qcs.r.user.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.ThreadPools;
import com.meituan.qcs.r.user.bean.DefaultQcsDriver;
import com.meituan.qcs.r.user.bean.QcsDriver;

public class PrefsDriverCache implements DriverCache {
    private static final String PREFS_NAME = "qcs.r.user";
    private static final String DRIVER_KEY = "key_driver";

    private PreferenceStore prefs;

    private Gson gson;

    public PrefsDriverCache() {
        prefs = PreferenceStore.getInstance(PREFS_NAME);
        gson = new GsonBuilder().create();
    }

    @Override
    public void saveDriver(final QcsDriver driver) {
        // The write is queued rather than run inline, so a getDriver call made right after
        // saveDriver can still see the previous value.
        ThreadPools.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                prefs.commitString(DRIVER_KEY, gson.toJson(driver));
            }
        });
    }

    @Override
    public QcsDriver getDriver() {
        String json = prefs.getString(DRIVER_KEY, null);
        if (TextUtils.isEmpty(json)) {
            // Nothing stored yet, so fall back to a driver with every field at its default.
            return DefaultQcsDriver.create();
        }
        // The stored JSON is always rebuilt as a DefaultQcsDriver, whatever concrete class was
        // saved, so only fields that class declares come back.
        return gson.fromJson(json, DefaultQcsDriver.class);
    }
}
