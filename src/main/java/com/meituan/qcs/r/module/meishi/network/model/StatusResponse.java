/*
 * Gson model holding one integer, read from the JSON key status.
 */
package com.meituan.qcs.r.module.meishi.network.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class StatusResponse {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("status")
    public int status;
}
