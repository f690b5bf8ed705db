/*
 * Stores four sign-in strings (uid, mtid, mttoken, company code) in the default PreferenceStore
 * under fixed keys. Each getter passes an empty string as the fallback for an unset key, and clear
 * overwrites all four together.
 */
package com.meituan.qcs.driver.user;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;

public class UserPrefs {
    private final static String uidKey = "key_uid";
    private final static String mtidKey = "key_mtid";
    private final static String mttokenKey = "key_mttoken";
    private final static String companyCodeKey = "key_company_code";

    public static void setUid(String v) {
        PreferenceStore.getDefault().putString(uidKey, v);
    }

    public static String getUid() {
        return PreferenceStore.getDefault().getString(uidKey, "");
    }

    public static void setMtid(String v) {
        PreferenceStore.getDefault().putString(mtidKey, v);
    }

    public static String getMtid() {
        return PreferenceStore.getDefault().getString(mtidKey, "");
    }

    public static void setMttoken(String v) {
        PreferenceStore.getDefault().putString(mttokenKey, v);
    }

    public static String getMttoken() {
        return PreferenceStore.getDefault().getString(mttokenKey, "");
    }

    public static void setCompanyCode(String v) {
        PreferenceStore.getDefault().putString(companyCodeKey, v);
    }

    public static String getCompanyCode() {
        return PreferenceStore.getDefault().getString(companyCodeKey, "");
    }

    /**
     * Writes empty strings instead of removing the keys, so every getter afterwards returns the
     * same empty string it falls back to for a key that was never set.
     */
    public static void clear() {
        setMtid("");
        setUid("");
        setMttoken("");
        setCompanyCode("");
    }
}
