/*
 * Top-level holder that Gson fills from a JSON object whose whole key lists DriveCityGroup
 * entries.
 */
package com.meituan.taxi.android.model.carinfo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AllDriveCity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("whole")
    public List<DriveCityGroup> whole;
}
