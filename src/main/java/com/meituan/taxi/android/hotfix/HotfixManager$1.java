package com.meituan.taxi.android.hotfix;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.meituan.robust.assistant.report.RobustParamsProvider;
import com.meituan.uuid.GetUUID;

/**
 * What Robust asks about this install when it fetches patches: the signed-in user, the version and
 * channel read once at start-up, and the device's uuid.
 */
public final class HotfixManager$1 extends RobustParamsProvider {
    private final String versionName;
    private final String channel;

    public HotfixManager$1(String versionName, String channel) {
        this.versionName = versionName;
        this.channel = channel;
    }

    @Override
    public long getUserID(Context context) {
        return UserCenter.getInstance(context).getUserId();
    }

    @Override
    public String getVersionName(Context context) {
        return versionName;
    }

    @Override
    public String getChannel(Context context) {
        return channel;
    }

    @Override
    public String getUUID(Context context) {
        return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
    }
}
