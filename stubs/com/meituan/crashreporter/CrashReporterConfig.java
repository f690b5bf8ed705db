// Stand-in for the crash-reporter SDK's settings that the host app supplies.
package com.meituan.crashreporter;

import com.meituan.crashreporter.crash.CrashCallback;
import com.meituan.snare.PackagesPreparedTask;

public abstract class CrashReporterConfig {

    public String getUuid() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public long getCityId() {
        return 0L;
    }

    public String getPerfKey() {
        return "";
    }

    public boolean isReportEnabled() {
        return false;
    }

    public boolean isUploadEnabled() {
        return false;
    }

    public String getExtraInfo() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getBuildVersion() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getBuildNumber() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getProcessName() {
        return "";
    }

    public String getReportKey() {
        return "";
    }

    public CrashCallback getCrashCallback() {
        return null;
    }

    public PackagesPreparedTask getSnareConfig() {
        return null;
    }
}
