/*
 * Serializable description of one A/B test: its key, an optional title, the candidate values and
 * the value used by default. Being Serializable, a list of these can travel as an Intent extra, as
 * ABTestDevConfigActivity reads under "client_abtest_pref". The shorter constructors chain into
 * the four-argument one, filling in a null title and the first value as default.
 */
package com.meituan.android.base.abtestsupport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ABTestBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String defaultValue;
    private String key;
    private String title;
    /**
     * Stored and returned as the same array with no copy, so changes made through getValues are
     * seen by this bean.
     */
    private String[] values;

    public ABTestBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d91000da3122ca3f8b480bcc2a3c6d2a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d91000da3122ca3f8b480bcc2a3c6d2a", new Class[0], Void.TYPE);
        }
    }

    public ABTestBean(String key, String title, String[] values) {
        // The default falls back to the first candidate: values {"A", "B"} give "A", while a null
        // or empty array gives null.
        this(key, title, values, (values == null || values.length <= 0) ? null : values[0]);
        if (PatchProxy.isSupport(new Object[]{key, title, values}, this, changeQuickRedirect, false, "a3a46b40763a9af1aff96a33797fee64", 4611686018427387904L, new Class[]{String.class, String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, title, values}, this, changeQuickRedirect, false, "a3a46b40763a9af1aff96a33797fee64", new Class[]{String.class, String.class, String[].class}, Void.TYPE);
        }
    }

    public ABTestBean(String key, String title, String[] values, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, title, values, defaultValue}, this, changeQuickRedirect, false, "030b7a3e05f4800d62344423ff3f0672", 4611686018427387904L, new Class[]{String.class, String.class, String[].class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, title, values, defaultValue}, this, changeQuickRedirect, false, "030b7a3e05f4800d62344423ff3f0672", new Class[]{String.class, String.class, String[].class, String.class}, Void.TYPE);
            // When the redirect handles construction it returns before any field is assigned here.
            return;
        }
        this.key = key;
        this.title = title;
        this.values = values;
        this.defaultValue = defaultValue;
    }

    public ABTestBean(String key, String[] values) {
        // Delegates with a null title, so the default still comes from the first value.
        this(key, null, values);
        // This redirect check runs only after the chained constructors have already assigned the
        // fields.
        if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "96e0f373ed0af888b1ac7ea09ebc4da8", 4611686018427387904L, new Class[]{String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "96e0f373ed0af888b1ac7ea09ebc4da8", new Class[]{String.class, String[].class}, Void.TYPE);
        }
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String[] getValues() {
        return this.values;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
