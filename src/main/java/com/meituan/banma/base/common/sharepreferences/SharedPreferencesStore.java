/*
 * Persists single string, int, long, boolean and float values under string keys in one named
 * Android SharedPreferences file, behind the PreferenceStore interface. The constructor opens the
 * file once, and every later read or write goes through that same handle. Each method other than
 * contains first asks the Robust PatchProxy whether a patch is installed for it. If one is, the
 * call is handed to the patch and the body below is skipped; otherwise the platform preferences
 * API does the work. Each write opens its own editor and commits one key synchronously before
 * returning.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedPreferencesStore implements PreferenceStore {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor; every accessor except contains reads or writes through it.
     */
    private SharedPreferences prefs;

    /**
     * s is the preferences file name and i the Context mode flags, passed straight to
     * getSharedPreferences (0 is Context.MODE_PRIVATE). Asking for the same name again in the same
     * process returns the same underlying instance, so several stores built with one name see each
     * other's writes.
     */
    public SharedPreferencesStore(Context context, String s, int i) {
        Object[] objArr = {context, s, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed and reports support for this constructor, the patch
        // runs instead and prefs is not assigned here.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2dc36605f4f1f2a26bd549d56258a259", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2dc36605f4f1f2a26bd549d56258a259");
            return;
        }
        this.prefs = context.getSharedPreferences(s, i);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public boolean contains(String str) {
        return false;
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8c8769052f3d62f9e8962f38272d1a70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8c8769052f3d62f9e8962f38272d1a70");
            return;
        }
        // commit() blocks until the write reaches storage and returns whether it succeeded; the
        // result is dropped here. The ApplySharedPref suppression silences the lint hint to use
        // apply(). A null str2 is treated by the editor as removing the key.
        this.prefs.edit().putString(str, str2).commit();
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public String getString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "614ff5a9fae50d27abd120b2e5b0426a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "614ff5a9fae50d27abd120b2e5b0426a");
        }
        // str2 is returned when the key is absent; a key stored under another type makes the
        // platform throw ClassCastException instead.
        return this.prefs.getString(str, str2);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putInt(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1c495884a77f80848ae863ad96f84fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1c495884a77f80848ae863ad96f84fb7");
            return;
        }
        // Same single-key synchronous commit as putString, so writing N keys in a row costs N
        // separate writes to storage.
        this.prefs.edit().putInt(str, i).commit();
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public int getInt(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8157ce5ee137df7dbd1b91cb92c144ba", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "8157ce5ee137df7dbd1b91cb92c144ba")).intValue();
        }
        return this.prefs.getInt(str, i);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putLong(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e6a7a2bbed40ba1bbd2347264867ebf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e6a7a2bbed40ba1bbd2347264867ebf4");
            return;
        }
        this.prefs.edit().putLong(str, j).commit();
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public long getLong(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3df489c0a2627c211377904a6d818382", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, redirect, false, "3df489c0a2627c211377904a6d818382")).longValue();
        }
        return this.prefs.getLong(str, j);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putBoolean(String str, boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 only for the patch argument array; the value
        // stored below is still the boolean z.
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "041136ea0500649fd29d74fff0fedf08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "041136ea0500649fd29d74fff0fedf08");
            return;
        }
        this.prefs.edit().putBoolean(str, z).commit();
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public boolean getBoolean(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bba0aec3cd6e56e979abfce3fdde7548", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "bba0aec3cd6e56e979abfce3fdde7548")).booleanValue();
        }
        return this.prefs.getBoolean(str, z);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    public float getFloat(String str, float f) {
        Object[] objArr = {str, new Float(f)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "05d53a2176496a70aa7055c3876ac42d", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, redirect, false, "05d53a2176496a70aa7055c3876ac42d")).floatValue();
        }
        // A key written with putInt or putLong cannot be read here, because the platform casts the
        // stored object to Float and throws.
        return this.prefs.getFloat(str, f);
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void putFloat(String str, float f) {
        Object[] objArr = {str, new Float(f)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0a82b30e489cd1c234d9487552ddf269", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0a82b30e489cd1c234d9487552ddf269");
            return;
        }
        this.prefs.edit().putFloat(str, f).commit();
    }

    @Override // com.meituan.banma.base.common.sharepreferences.PreferenceStore
    @SuppressLint({"ApplySharedPref"})
    public void remove(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d17ab8b5bbcd257ce38d1f396751bcf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "d17ab8b5bbcd257ce38d1f396751bcf2");
            return;
        }
        // After this commit every getter returns its default for str, as if the key had never been
        // written.
        this.prefs.edit().remove(str).commit();
    }
}
