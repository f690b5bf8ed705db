/*
 * Gson model of a response envelope: an integer code, a message string, and a JsonObject payload
 * kept unparsed.
 */
package com.meituan.qcs.r.module.meishi.network.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiResponse {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public JsonObject data;
    @SerializedName("message")
    public String message;
}
