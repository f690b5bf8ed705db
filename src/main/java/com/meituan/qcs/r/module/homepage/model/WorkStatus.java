package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class WorkStatus {

    public static ChangeQuickRedirect redirect;

    /**
     * Known values of workStatus, spelled in upper case.
     */
    public static final String STATUS_ONLINE = "ONLINE";
    public static final String STATUS_OFFLINE = "OFFLINE";

    @SerializedName("workStatus")
    public String workStatus;
}
