/*
 * Gson model for a page-opening action, carrying a message id and the URL to jump to.
 */
package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

public class EvokePage extends BaseAopData {

    public static final String TYPE = "EvokePage";

    @SerializedName("msgId")
    public String msgId;

    @SerializedName("jumpUrl")
    public String jumpUrl;
}
