/*
 * Gson-mapped pair of a numeric cancel reason code and its display text, as listed in
 * CancelResponsibilityInfo.cancelReasonList.
 */
package com.meituan.qcs.r.module.bean.order.cancel;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class CancelReason {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("code")
    public int code;

    @SerializedName("reason")
    public String reason;
}
