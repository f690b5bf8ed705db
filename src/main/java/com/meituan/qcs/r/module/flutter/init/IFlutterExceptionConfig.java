package com.meituan.qcs.r.module.flutter.init;

/**
 * How the Flutter engine's exceptions and performance data are reported: the token and the app
 * name they are filed under.
 */
public interface IFlutterExceptionConfig {

    String getPerfToken();

    String getAppName();
}
