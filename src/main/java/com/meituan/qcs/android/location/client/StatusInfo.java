package com.meituan.qcs.android.location.client;

import java.util.Map;

/**
 * The app's settings that every location report carries (see QcsLocationClient.updateStatusInfo).
 */
public interface StatusInfo {

    Map<String, String> getConfigMap();
}
