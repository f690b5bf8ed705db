// Stand-in for the Babel SDK's settings that the host app supplies.
package com.meituan.android.common.babel;

public abstract class BabelConfig {

    public String getAppVersion() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getBuildNumber() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getUuid() {
        return "";
    }
}
