/*
 * Gson model pairing an IMEI with a version string, both mapped from JSON keys of the same names.
 */
package com.meituan.qcs.r.module.meishi.network.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ImeiVersionInfo {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("imei")
    public String imei;

    @SerializedName("version")
    public String version;
}
