package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

/**
 * What the app tells the fingerprint SDK about the device and itself (the SDK's provider
 * interface, under its short name).
 */
public interface a {

    String business();

    String dpid();

    String d();

    String getMagicNumber();

    String source();

    /** The current time on the server's clock, in milliseconds. */
    long a();

    String getPushToken();

    String getChannel();

    /** The last known position. */
    LocationInfo b();

    /** The latest accelerometer samples. */
    List<AccelerometerInfo> c();

    String getUUID();
}
