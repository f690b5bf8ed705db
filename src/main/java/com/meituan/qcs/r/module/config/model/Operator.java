package com.meituan.qcs.r.module.config.model;

import java.util.List;

/**
 * The operator switches of the app config: the main-thread handler fix and the fail-over hosts
 * that a failed POST is retried on.
 */
public class Operator {
    public boolean fixHookEnabled;
    public List<String> postFailOverUrls;
}
