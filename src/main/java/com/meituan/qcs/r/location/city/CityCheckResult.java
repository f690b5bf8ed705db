/*
 * Holds the city-check response body; Gson fills each public field from the JSON key named in its
 * SerializedName annotation.
 */
package com.meituan.qcs.r.location.city;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * response params for checkCityInfo
 */
public class CityCheckResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("isOpen")
    public boolean isOpen;

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;
}
