/*
 * Gson-mapped result of an app update check, whose nested version block gives download links,
 * version text, change log, checksum and the flag that isForceUpdate reads.
 */
package com.meituan.taxi.android.model.update;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    private static final int DEFAULT_FORCE_UPDATE = 0;

    public UpdateInfo() {
    }

    /**
     * Null when the response has no versioninfo object, which isForceUpdate treats as not forced.
     */
    @Nullable
    @SerializedName("versioninfo")
    public VersioninfoBean versioninfo;


    /**
     * Any forceupdate other than 0 counts, so 1 or 2 give true, while a missing key leaves 0 and
     * gives false.
     */
    public boolean isForceUpdate() {
        return versioninfo != null && versioninfo.forceupdate != DEFAULT_FORCE_UPDATE;
    }

    public static class VersioninfoBean {

        @SerializedName("appurl")
        public String appurl;

        @SerializedName("appHttpsUrl")
        public String appHttpsUrl;

        @SerializedName("versionname")
        public String versionname;

        @SerializedName("changeLog")
        public String changeLog;

        @SerializedName("forceupdate")
        public int forceupdate;

        @SerializedName("md5")
        public String md5;

        @SerializedName("currentVersion")
        public int currentVersion;

        @SerializedName("isUpdated")
        public boolean isUpdated;
    }

}
