package com.sankuai.titans.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 1;
    public static final String versionName = "20.10.1";
    public static final String libVersion = "1.0.1";
    public static final String packageName = "com.sankuai.titans.config";
    public static final String moduleName = "titans-config";
    public static final String hostPackage = "com.meituan.android.knb";
    public static final String sdkVersion = "20.10.1";
}
