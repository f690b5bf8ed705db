package com.tencent.map.geolocation;

import android.os.Bundle;

/**
 * Stand-in for the Tencent location SDK's fix: the fields the app reads from one location.
 */
public interface TencentLocation {
    String getProvider();

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();

    long getTime();

    String getName();

    String getAddress();

    String getCity();

    String getCityCode();

    Bundle getExtra();

    int getGPSRssi();

    double getDirection();
}
