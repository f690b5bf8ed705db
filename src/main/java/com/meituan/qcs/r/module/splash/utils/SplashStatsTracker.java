/*
 * Static helpers that forward splash page and ad events to StatisticsHelper, all under the page id
 * CID. Page creation enables tracking for the key and then adds the page info. A show is sent as a
 * view event, a skip or click as a click event, and each ad event carries a new map with the ad id
 * under "ad_id".
 */
package com.meituan.qcs.r.module.splash.utils;

import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and ad statistics of the splash screen, sent through StatisticsHelper under the splash's
 * page id. The ad events carry the ad's id.
 */
public final class SplashStatsTracker {

    static final String CID = "c_qcs_splash";
    static final String BID_AD_SHOW = "b_qcs_splash_ad_mv";
    static final String BID_AD_SKIP = "b_qcs_splash_ad_skip_mc";
    static final String BID_AD_CLICK = "b_qcs_splash_ad_mc";

    private SplashStatsTracker() {
    }

    public static void trackPageCreate(String pageKey) {
        StatisticsHelper.enablePageTracking(pageKey);
        StatisticsHelper.addPageInfo(pageKey, CID);
    }

    public static void trackPageView(String pageKey) {
        StatisticsHelper.trackPageView(pageKey, CID);
    }

    public static void trackAdShow(String pageKey, int adId) {
        StatisticsHelper.viewModel(pageKey, BID_AD_SHOW, CID, adData(adId));
    }

    public static void trackAdSkip(String pageKey, int adId) {
        StatisticsHelper.clickModel(pageKey, BID_AD_SKIP, CID, adData(adId));
    }

    public static void trackAdClick(String pageKey, int adId) {
        StatisticsHelper.clickModel(pageKey, BID_AD_CLICK, CID, adData(adId));
    }

    private static Map<String, Object> adData(int adId) {
        // A new map on each call, so no two events share their data.
        Map<String, Object> data = new HashMap<>();
        data.put("ad_id", adId);
        return data;
    }
}
