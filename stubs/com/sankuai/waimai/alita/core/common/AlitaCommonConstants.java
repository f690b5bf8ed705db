package com.sankuai.waimai.alita.core.common;

/**
 * Stand-in for the Alita runtime's constants: the version of this stand-in SDK, sent with its
 * requests.
 */
public final class AlitaCommonConstants {
    public static final String SDK_VERSION = "0.0.1-standin";
    public static final String sdkVersion = SDK_VERSION;

    private AlitaCommonConstants() {
    }
}
