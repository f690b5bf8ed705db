/*
 * Carries one URL mapping entry that Gson fills from the srcUrl, targetUrl and whitelist JSON
 * keys.
 */
package com.meituan.android.savior.base.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrlConfig {
    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("srcUrl")
    public String srcUrl;

    @SerializedName("targetUrl")
    public String targetUrl;

    @SerializedName("whitelist")
    public String whitelist;

    public boolean isIncomplete() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dd2533dddeba8654fc4f341db2c03ee5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dd2533dddeba8654fc4f341db2c03ee5")).booleanValue();
        }
        // Incomplete when either srcUrl or targetUrl is null or empty; whitelist is not checked,
        // so an entry with only the two URLs set counts as complete.
        return TextUtils.isEmpty(srcUrl) || TextUtils.isEmpty(targetUrl);
    }
}
