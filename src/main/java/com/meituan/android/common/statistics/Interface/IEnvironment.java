package com.meituan.android.common.statistics.Interface;

/**
 * What the app tells the statistics SDK about itself and the device for each report: app name,
 * channels, position, carrier, push id, user and city.
 */
public interface IEnvironment {

    String getAppName();

    String getCh();

    String getLch();

    String getLat();

    String getLng();

    String getMno();

    String getPs();

    String getSubcid();

    String getImsi();

    String getPushId();

    String getUid();

    String getLoginType();

    String getCityId();
}
