/*
 * Gson-mapped cancel-responsibility payload: a responsibility value, reasons both as code/text
 * CancelReason objects and as plain strings, a disclaimer count, liability details and a subtitle.
 * It holds no logic.
 */
package com.meituan.qcs.r.module.bean.order.cancel;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CancelResponsibilityInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("responsibility")
    public int responsibility;

    @SerializedName("cancelReasonList")
    public List<CancelReason> cancelReasonList;

    @SerializedName("reasonList")
    public List<String> reasonList;

    @SerializedName("disclaimerCount")
    public int disclaimerCount;

    @SerializedName("cancelLiabilityNewVO")
    public OrderCancelLiability cancelLiabilityNew;

    @SerializedName("subtitleForTaxi")
    public String subtitleForTaxi;
}
