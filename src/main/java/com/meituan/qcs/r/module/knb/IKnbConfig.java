package com.meituan.qcs.r.module.knb;

import com.sankuai.ehcore.EHBaseKNBWebFragment;

import java.util.Map;

/**
 * The app's settings for its KNB web pages (registered in the service table as KnbConfigImpl).
 */
public interface IKnbConfig extends EHBaseKNBWebFragment.WebConfig {

    /** Extra parameters that each page's URL carries. */
    @Override
    Map<String, String> getExtraParams();

    boolean isPreloadEnabled();

    /** The WebView cache mode (WebSettings.LOAD_*). */
    @Override
    int getCacheMode();

    boolean isTaxiMode();

    /** The settings that a web page applies: this config itself. */
    default IKnbConfig getWebConfig() {
        return this;
    }

    /** Whether photos are taken with the system camera app rather than the app's own camera. */
    default boolean useSystemCamera() {
        return false;
    }
}
