/*
 * Gson-mapped snapshot of a driver's profile, vehicle and account details; each field comes from
 * the JSON key named in its annotation, and absent keys leave null strings and zero ints.
 */
package com.meituan.taxi.android.model.rider;

import com.google.gson.annotations.SerializedName;

public class DriverInfo {

    /**
     * Account type codes; a driverAccountType left at 0 by a missing key matches neither of them.
     */
    public static final int ACCOUNT_TYPE_CROWDSOURCING = 1;
    public static final int ACCOUNT_TYPE_COOPERATION = 2;

    @SerializedName("name")
    public String name;

    @SerializedName("portrait")
    public String portrait;

    @SerializedName("phone")
    public String phone;

    @SerializedName("carBrandName")
    public String carBrandName;

    @SerializedName("carTypeName")
    public String carTypeName;

    @SerializedName("carPic")
    public String carPic;

    @SerializedName("plateNO")
    public String plateNO;

    @SerializedName("color")
    public String color;

    @SerializedName("cityName")
    public String cityName;

    /**
     * Rating and order percentage are kept as strings, exactly as received, not as numbers.
     */
    @SerializedName("customerRating")
    public String customerRating;

    @SerializedName("orderPercent")
    public String orderPercent;

    @SerializedName("auditStatus")
    public int auditStatus;

    @SerializedName("rejectReason")
    public String rejectReason;

    @SerializedName("carCityName")
    public String carCityName;

    @SerializedName("driverAccountType")
    public int driverAccountType;

    @SerializedName("cityId")
    public int cityId;

}
