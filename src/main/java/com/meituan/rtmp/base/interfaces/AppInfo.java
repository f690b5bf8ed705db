/*
 * Describes the host app, device, user and city to callers; only getChannel is marked as possibly
 * null.
 */
package com.meituan.rtmp.base.interfaces;

import android.support.annotation.Nullable;

public interface AppInfo {

    String getAppName();

    int getVersionCode();
    String getVersionName();

    @Nullable
    String getChannel();
    String getDeviceId();
    int getPlatform();
    String getUserId();
    String getCityId();
}
