/*
 * Mutable pair of strings with getters and setters. The no-argument constructor leaves both null,
 * while the two-argument one stores the key and then the value unless a PatchProxy patch takes
 * over.
 */
package com.meituan.qcs.r.bean.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyValuePair {

    public static ChangeQuickRedirect quickRedirect;
    private String key;
    private String value;

    public String getKey() {
        return this.key;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public KeyValuePair() {
    }

    /**
     * The first argument becomes the key and the second the value; neither is checked for null.
     */
    public KeyValuePair(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05b7e11d0696b60c085d0b5018dc1261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05b7e11d0696b60c085d0b5018dc1261");
            return;
        }
        this.key = str;
        this.value = str2;
    }
}
