/*
 * Groups DriveCity entries under one character string, read by Gson from the character and
 * dataList keys; AllDriveCity holds a list of these.
 */
package com.meituan.taxi.android.model.carinfo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DriveCityGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("character")
    public String character;
    @SerializedName("dataList")
    public List<DriveCity> dataList;
}
