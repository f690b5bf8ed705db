/*
 * Gson-mapped pair of a request id and a virtual number string, each read by its JSON key and null
 * when absent.
 */
package com.meituan.taxi.android.model.chat;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class VirtualTelInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("virtualNumber")
    public String virtualNumber;
}
