/*
 * Contract for supplying page, time, location, identity and routing values for analytics;
 * AnalyseEnv stores an implementation and hands it back through its getters.
 */
package com.meituan.android.base.analyse;

import com.meituan.android.common.locate.MtLocation;

public interface AnalyseInfoProvider {
    String getUrl();
    String getPageName();
    long getStartTime();
    long getEndTime();
    String getReferrer();
    MtLocation getLocation();
    String getCity();
    String getChannel();
    String getDeviceId();
    String getSessionId();
    String getSource();
    int getStatus();
    int getPriority();
    int getCode();
    int getAppId();
    String getUnionid();
    String getIdentifier();
}
