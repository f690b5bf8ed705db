/*
 * Gson target for IWorkSettingService.getWorkSettingInfo, carrying the dispatch type, whether it
 * may be changed, and the receive distance.
 */
package com.meituan.taxi.android.model.worksetting;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class WorkSettingInfo {
    /**
     * Five receive-distance steps, 1000 apart from RANGE_0NE up to RANGE_FIVE, in whatever units
     * orderRange uses.
     */
    public static final int RANGE_0NE = 1000;
    public static final int RANGE_FIVE = 5000;
    public static final int RANGE_FOUR = 4000;
    public static final int RANGE_THREE = 3000;
    public static final int RANGE_TWO = 2000;
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("dispatchType")
    public String dispatchType;
    @SerializedName("supportChangeDispatchType")
    public boolean supportChangeDispatchType;
    /**
     * Read from the "receiveDistance" key, so the Java name differs from the JSON name.
     */
    @SerializedName("receiveDistance")
    public int orderRange;
}
