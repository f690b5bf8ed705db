/*
 * Gson model of a driver's service status: an int status with a title and description, read from
 * the driverServiceStatus-prefixed keys. STATUS_CODE_1 to STATUS_CODE_3 hold 1, 2 and 3; nothing
 * here checks status against them.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverServiceStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATUS_CODE_1 = 1;
    public static final int STATUS_CODE_2 = 2;
    public static final int STATUS_CODE_3 = 3;
    @SerializedName("driverServiceStatus")
    public int status;
    @SerializedName("driverServiceStatusTitle")
    public String statusTitle;
    @SerializedName("driverServiceStatusDescription")
    public String statusDescription;

    public DriverServiceStatus() {
    }
}
