package com.meituan.android.common.performance.config;

/**
 * Stand-in for the performance SDK's config answer: the report settings that its config request
 * reads (no field of it is read here).
 */
public class ConfigResult {
    public static class ConfigData {
    }
}
