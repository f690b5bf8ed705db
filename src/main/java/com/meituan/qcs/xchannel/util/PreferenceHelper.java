/*
 * Wraps one private SharedPreferences file, "qcsc_xchannel_sp", behind a singleton created on
 * first use. init must run before the data methods. Until then preferences is null, so puts are
 * dropped silently and gets return the caller's default. Each put opens its own editor and commits
 * that single key synchronously.
 */
package com.meituan.qcs.xchannel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreferenceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first call to getInstance and kept for the life of the process; no code here
     * resets it.
     */
    private static PreferenceHelper instance;
    /**
     * Null until init runs; every data method checks it before use.
     */
    private SharedPreferences preferences;

    /**
     * Returns the same instance on every call after the first. That instance cannot store anything
     * until init is called.
     */
    public static PreferenceHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "488a2d1e605753aa06f3ede215dae2ac", 4611686018427387904L)) {
            return (PreferenceHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "488a2d1e605753aa06f3ede215dae2ac");
        }
        if (instance == null) {
            instance = new PreferenceHelper();
        }

        return instance;
    }

    /**
     * Calling this again reopens the same file with the new Context. MODE_PRIVATE limits the file
     * to this app.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b8c1450982267129d78b3097076c0ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b8c1450982267129d78b3097076c0ac");
        } else {
            preferences = context.getSharedPreferences("qcsc_xchannel_sp", Context.MODE_PRIVATE);
        }
    }

    public void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "61eb93b828b0ed38329498cd46848002", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "61eb93b828b0ed38329498cd46848002");
        } else if (null != preferences) {
            // commit() blocks until the value is written to storage and returns the outcome, which
            // this method does not pass on.
            preferences.edit().putString(key, value).commit();
        }
    }

    public void putBoolean(String key, boolean value) {
        // The patch arguments carry the boolean as a Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4c60775ea61391e0f4ba894e1d77ff1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4c60775ea61391e0f4ba894e1d77ff1");
        } else if (null != preferences) {
            preferences.edit().putBoolean(key, value).commit();
        }
    }

    public void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "4c75370506664f29a112260e2181d5f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "4c75370506664f29a112260e2181d5f1");
        } else if (null != preferences) {
            preferences.edit().putInt(key, value).commit();
        }
    }

    /**
     * Returns defValue both when init has not run and when the key is absent. If the key holds a
     * value of another type, SharedPreferences throws ClassCastException.
     */
    public int getInt(String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, "a2c2bfa9c60e14016f345b0f141593c9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, "a2c2bfa9c60e14016f345b0f141593c9");
        } else if (null != preferences) {
            return preferences.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "edb343fea9ce490f3235d227f2841a22", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "edb343fea9ce490f3235d227f2841a22");
        } else if (null != preferences) {
            return preferences.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * A null defValue is allowed. It is returned unchanged when the key is missing or init has not
     * run.
     */
    public String getString(String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, false, "94805c882ad2afab80965591fc25c35d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, false, "94805c882ad2afab80965591fc25c35d");
        } else if (null != preferences) {
            return preferences.getString(key, defValue);
        } else {
            return defValue;
        }
    }

}
