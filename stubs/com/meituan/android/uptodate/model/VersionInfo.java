package com.meituan.android.uptodate.model;

/**
 * Stand-in for the upgrade SDK's answer about the latest version: whether there is a newer one,
 * its name, code and change log, and whether it must be installed.
 */
public class VersionInfo {
    public boolean isUpdated;
    public String versionname;
    public int currentVersion;
    public String changeLog;
    public int forceupdate;

    @Override
    public String toString() {
        return "VersionInfo{isUpdated=" + isUpdated + ", versionname=" + versionname + ", currentVersion="
                + currentVersion + ", forceupdate=" + forceupdate + ", changeLog=" + changeLog + "}";
    }
}
