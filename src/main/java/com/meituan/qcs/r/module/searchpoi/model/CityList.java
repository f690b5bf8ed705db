/*
 * Gson model for the city list response: its whole key holds the list of CityGroup entries.
 */
package com.meituan.qcs.r.module.searchpoi.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CityList {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("whole")
    public List<CityGroup> cities;
}
