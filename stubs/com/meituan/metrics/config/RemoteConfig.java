package com.meituan.metrics.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Metrics SDK's server switches, read from the Horn config "metrics_sample": its
 * "pages" list names the pages whose samples are taken ("*" for all). Without the config no page
 * is sampled.
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPageSampleEnabled(String pageName) {
        String config = Horn.accessCache("metrics_sample");
        if (TextUtils.isEmpty(config) || pageName == null) {
            return false;
        }
        try {
            JSONArray pages = new JSONObject(config).optJSONArray("pages");
            for (int i = 0; pages != null && i < pages.length(); i++) {
                String page = pages.optString(i);
                if ("*".equals(page) || pageName.equals(page)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // not JSON: off
        }
        return false;
    }
}
