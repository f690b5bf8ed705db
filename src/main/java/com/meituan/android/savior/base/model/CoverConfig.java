/*
 * Carries one cover entry that Gson fills from the JSON keys named in the SerializedName
 * annotations, plus a check for whether the entry is usable.
 */
package com.meituan.android.savior.base.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoverConfig {
    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("path")
    public String path;

    @SerializedName("androidActivity")
    public String androidActivity;

    @SerializedName("androidCover")
    public int androidCover;

    @SerializedName("cardName")
    public String cardName;

    @SerializedName("cardType")
    public int cardType;

    @SerializedName("targetUrl")
    public String targetUrl;

    @SerializedName("whitelist")
    public String whitelist;

    public boolean isIncomplete() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "583191ecaeb6d275cb859c2fb9a2ecd8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "583191ecaeb6d275cb859c2fb9a2ecd8")).booleanValue();
        }
        // Incomplete when androidActivity or targetUrl is null or empty, or when androidCover is
        // -1; for example, an entry with both strings set and androidCover 0 counts as complete.
        return TextUtils.isEmpty(androidActivity) || TextUtils.isEmpty(targetUrl) || androidCover == -1;
    }
}
