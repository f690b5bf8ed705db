/*
 * Holds process-wide static settings for the KNB helpers: the environment, a base URL, a debug
 * flag and an extra value, which KnbIntentUtil uses as the host prefix when it rewrites links in
 * debug mode.
 */
package com.meituan.qcs.r.module.knb;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.knb.venus.Environment;
import com.sankuai.meituan.android.knb.image.ImageUploadServiceData;

/**
 * 默认对外访问配置
 *
 */
public class EnvConfig {
    public static final String DEFAULT_BASE_URL = "https://app.example";

    private static Environment environment = Environment.PRODUCT;
    private static String baseUrl = DEFAULT_BASE_URL;
    private static boolean debugMode = false;
    private static String extraValue = "";

    public static void setEnvironment(@NonNull Environment env) {
        environment = env;
    }

    @NonNull
    public static Environment getEnvironment() {
        return environment;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        EnvConfig.debugMode = debugMode;
    }

    @NonNull
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        // Null or empty input is ignored, so baseUrl keeps a non-empty value, starting from
        // DEFAULT_BASE_URL.
        if (TextUtils.isEmpty(baseUrl)) return;
        EnvConfig.baseUrl = baseUrl;
    }

    public static String getExtraValue() {
        return extraValue;
    }

    public static void setExtraValue(String extraValue) {
        EnvConfig.extraValue = extraValue;
    }

    public static void resolveImageLink(ImageUploadServiceData imageUploadServiceData) {
        if (!TextUtils.isEmpty(getEnvironment().downloadUrl)) {
            imageUploadServiceData.originalLink = getEnvironment().downloadUrl + imageUploadServiceData.fileKey;
        }
    }
}
