package com.meituan.qcs.r.module.homepage.api;

/**
 * Whether the main page of a city is the Flutter one.
 */
public interface MainActivityConfig {

    boolean isFlutterEnabled(String cityId);
}
