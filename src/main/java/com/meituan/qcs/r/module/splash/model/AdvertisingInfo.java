/*
 * Gson model of one ad, mapping JSON keys such as id and jumpURL onto differently named Java
 * fields.
 */
package com.meituan.qcs.r.module.splash.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告内容
 */
public class AdvertisingInfo {
    //广告id
    @SerializedName("id")
    public int adId;
    //广告名称
    @SerializedName("name")
    public String name;
    //广告级别
    @SerializedName("level")
    public int level;
    //广告开始时间
    @SerializedName("beginTime")
    public long beginTime;
    //广告结束时间
    @SerializedName("endTime")
    public long endTime;
    //标题
    @SerializedName("title")
    public String title;
    //图片链接
    @SerializedName("picUrl")
    public String picUrl;
    //跳转链接
    @SerializedName("jumpURL")
    public String jumpUrl;

    //附加字段
    public int flag;
    /**
     * Starts as an empty string, so it stays empty rather than null when the JSON has no remark
     * key.
     */
    public String remark = "";
}
