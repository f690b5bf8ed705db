package com.meituan.android.base;

/**
 * The app's global analytics settings, set while the app runs: the launch group ("lch") and its
 * extra info, the current session, the build's version and manufacturer tag, and the parts of the
 * group key.
 */
public class AppConfig {
    public static volatile String appVersionName = "";
    public static volatile String manufacturer = "";
    public static volatile String defaultImei = "";
    public static volatile String sessionId = "";
    public static volatile String defaultGroup = "group";
    public static volatile String extraInfo = "";
    public static volatile String sourceTag = "";
    public static volatile String bucketTag = "";
    public static volatile String deviceIdSource = "";

    private AppConfig() {
    }
}
