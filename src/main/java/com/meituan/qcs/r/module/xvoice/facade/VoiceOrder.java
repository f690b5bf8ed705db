package com.meituan.qcs.r.module.xvoice.facade;

/**
 * What the voice engine reads about the app and the signed-in driver when it starts
 * (VoiceFacade.start).
 */
public interface VoiceOrder {

    String getAppId();

    String getAppName();

    int getVersionCode();

    String getChannel();

    int getPlatform();

    String getUserId();

    String getCityId();
}
