/*
 * Gson model of the device record that DeviceInfoPresenterImpl reads: app version, car number and
 * IMEI, each mapped by its JSON key.
 */
package com.meituan.qcs.r.module.meishi.network.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class DeviceInfo {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("carNumber")
    public String carNumber;

    @SerializedName("imei")
    public String imei;
}
