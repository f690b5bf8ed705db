package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

/**
 * The commonAopData object of a response, plus the requestCode taken from its customData.
 */
public class AopData {
    @SerializedName("commonAlert")
    public CommonAlert commonAlert;
    @SerializedName("ttsTip")
    public TtsTip ttsTip;
    @SerializedName("evokePage")
    public EvokePage evokePage;
    @SerializedName("requestCode")
    public String requestCode;
}
