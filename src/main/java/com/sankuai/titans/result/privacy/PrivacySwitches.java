/*
 * Gson maps these two privacy switch flags from snake_case JSON keys, and a key missing from the
 * JSON leaves its flag at the default false.
 */
package com.sankuai.titans.result.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PrivacySwitches {
    public static ChangeQuickRedirect changeQuickRedirect;

    /* 是否切换安全策略 */
    @Expose
    @SerializedName("switch_cookie_privacy")
    public boolean switchCookiePrivacy;

    /* 是否切换url.param安全策略 */
    @Expose
    @SerializedName("switch_query_privacy")
    public boolean switchQueryPrivacy;
}
