/*
 * Gson model of a created stream, holding its voice id and stream URL.
 */
package com.meituan.crtmp.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取码流
 */
public class StreamInfo {

    @SerializedName("voiceId")
    public String voiceId;

    @SerializedName("voiceStreamUrl")
    public String voiceStreamUrl;

}
