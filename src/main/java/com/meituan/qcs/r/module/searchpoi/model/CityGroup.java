/*
 * Gson model for one group of cities: the JSON key character fills name, and dataList fills
 * cities.
 */
package com.meituan.qcs.r.module.searchpoi.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CityGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("character")
    public String name;
    @SerializedName("dataList")
    public List<CityInfo> cities;
}
