/*
 * Gson-mapped status record with a timestamp and a status code; the constants give 1 for online
 * and 2 for offline, per their comments.
 */
package com.meituan.qcs.r.driverrest;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * description:状态信息
 */
public class RestStatusInfo {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * 在线
     */
    public static final int STATUS_ONLINE = 1;

    /**
     * 离线
     */
    public static final int STATUS_OFFLINE = 2;

    @SerializedName("timeStamp")
    public long timeStamp;

    @SerializedName("status")
    public int status; // 1：在线，2：离线
}
