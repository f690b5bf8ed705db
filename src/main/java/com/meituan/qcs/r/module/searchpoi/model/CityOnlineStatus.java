/*
 * Gson model of a city's online check result, read from the cityId and isOpen JSON keys.
 */
package com.meituan.qcs.r.module.searchpoi.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class CityOnlineStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("isOpen")
    public boolean isOpen;
}
