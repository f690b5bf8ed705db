/*
 * Holds the show-limit fields shared by every action model; showTimes defaults to -1, which the
 * handler treats as unlimited.
 */
package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

public class BaseAopData {

    @SerializedName("modifyDate")
    public long modifyDate;
    @SerializedName("expireDate")
    public long expireDate;
    @SerializedName("showTimes")
    public int showTimes = -1;

}
