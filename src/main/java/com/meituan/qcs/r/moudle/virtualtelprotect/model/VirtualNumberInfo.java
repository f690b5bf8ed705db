/*
 * Holds a request id and a virtual phone number, filled by Gson from the JSON keys "requestId" and
 * "virtualNumber".
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class VirtualNumberInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @SerializedName("requestId")
    public String requestId;
    
    @SerializedName("virtualNumber")
    public String virtualNumber;
}
