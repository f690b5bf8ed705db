/*
 * Gson model of the query reply: a status code and message, plus url, key and nonce fields.
 */
package com.meituan.crtmp.net.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("url")
    public String url;

    @SerializedName("key")
    public String key;

    @SerializedName("nonce")
    public String nonce;

}
