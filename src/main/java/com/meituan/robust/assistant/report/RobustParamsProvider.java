package com.meituan.robust.assistant.report;

import android.content.Context;

import com.meituan.robust.RobustCallBack;

/**
 * The host's parameters for the Robust hot-fix assistant: who the user is and which build, channel
 * and device ask for patches, and the callback told of patch events (none by default).
 */
public abstract class RobustParamsProvider {
    public abstract long getUserID(Context context);

    public abstract String getVersionName(Context context);

    public abstract String getChannel(Context context);

    public abstract String getUUID(Context context);

    public RobustCallBack getRobustCallBack() {
        return null;
    }
}
