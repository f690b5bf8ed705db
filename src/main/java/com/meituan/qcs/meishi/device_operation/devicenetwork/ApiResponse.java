/*
 * Gson binding for the JSON reply from the device: a "data" map, "msg" text and "code" integer,
 * with field defaults kept when a key is missing.
 */
package com.meituan.qcs.meishi.device_operation.devicenetwork;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class ApiResponse {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("data")
    public Map<String, Object> data = new HashMap<>();
    @SerializedName("msg")
    public String message = "";
    @SerializedName("code")
    public int responseCode = -1;
}
