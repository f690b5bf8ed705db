/*
 * Gson model for one city, filled from the JSON keys id, name, pinyin and platePrefix. Keys that
 * are absent leave their fields at Java defaults: 0 for id, null for the strings.
 */
package com.meituan.qcs.r.module.searchpoi.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class CityInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("pinyin")
    public String pinyin;
    @SerializedName("platePrefix")
    public String platePrefix;
}
