package com.meituan.qcs.xchannel.publish;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What the host app tells the long connection about itself: where to connect, and the user,
 * device and app values that ConnectionManager sends as handshake headers. BasePublishInfo holds
 * the defaults; the host subclasses it (XChannelHost.getHostInfo).
 */
public interface ChannelInfo {

    @NonNull
    String getBaseUrl();

    int getQos();

    @NonNull
    String getProtocolVersion();

    @NonNull
    String getPushPath();

    @NonNull
    String getBrand();

    @NonNull
    String getModel();

    @NonNull
    String getManufacturer();

    @NonNull
    String getOsVersion();

    @NonNull
    String getClientType();

    @NonNull
    String getNetworkType();

    @NonNull
    String getAppName();

    @NonNull
    String getAppType();

    @NonNull
    String getAppVersion();

    int getPlatformCode();

    int getChannelType();

    @Nullable
    String getUserId();

    @Nullable
    String getUserToken();

    @NonNull
    String getUuid();

    @NonNull
    String getDeviceId();
}
