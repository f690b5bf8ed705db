/*
 * Three boolean flags read by Gson from the drivingPermission, inspectCard and jobQualification
 * keys; a key missing from the JSON leaves its flag false.
 */
package com.meituan.taxi.android.model.carinfo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RegisterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("drivingPermission")
    public boolean drivingPermission;
    @SerializedName("inspectCard")
    public boolean inspectCard;
    @SerializedName("jobQualification")
    public boolean jobQualification;
}
