package com.meituan.qcs.r.module.knb;

/**
 * Who the web container runs for: the app's name, its package, and the key its JS bridge calls
 * are made under.
 */
public class KnbAppInfo {
    public final String appName;
    public final String packageName;
    public final String appKey;

    public KnbAppInfo(String appName, String packageName, String appKey) {
        this.appName = appName;
        this.packageName = packageName;
        this.appKey = appKey;
    }
}
