/*
 * Carries a screenshot's address, the page it was taken on and an order status, with Gson mapping
 * each field to the JSON key shown.
 */
package com.meituan.qcs.r.android.module.feedback.screenshot;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ScreenshotInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("screenshotUrl")
    public String url;

    @SerializedName("screenshotPage")
    public String page;

    @SerializedName("orderStatus")
    public String orderStatus;

}
