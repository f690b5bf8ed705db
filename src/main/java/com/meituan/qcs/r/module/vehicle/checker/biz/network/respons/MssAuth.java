/*
 * Gson-mapped reply of getSignUrl, holding the signature string read from the JSON key sighedStr.
 */
package com.meituan.qcs.r.module.vehicle.checker.biz.network.respons;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MssAuth {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("sighedStr")
    public String sighedStr;
}
