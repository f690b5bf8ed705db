/*
 * Holds process-wide scanner settings: the module name, card-type codes and the string keys for
 * reading card type, business id, scan timeout and scan interval.
 */
package com.meituan.android.edfu.cardscanner.config;

import com.meituan.robust.ChangeQuickRedirect;

public class CardScannerSettings {
    public static ChangeQuickRedirect patchRedirect;
    public static final String MODULE_NAME = "edfucardscanner";

    /**
     * These three fields are not final, so a write anywhere is seen by every reader in the
     * process.
     */
    public static String VISION_CENTER_NAME = "visioncenter_cardscanner";
    public static String SHOW_HELP_KEY = "cardscanner_show_help";
    public static boolean HELP_SHOWN = false;

    // 证件类型
    public static final int CARD_TYPE_ID = 0;
    /**
     * CARD_TYPE_ID above is 0, the same as an unset int, so a RecognizeConfig.Builder with no
     * setCardType call yields an ID card config.
     */
    public static final int CARD_TYPE_BANK = 1;
    public static final int CARD_TYPE_LICENSE = 2;
    // 证件类型
    public static final String KEY_CARD_TYPE = "key_card_type";
    public static final String KEY_BUSINESS_ID = "key_business_id";
    // 扫描超时
    public static final String KEY_CARD_SCAN_OVER_TIME = "key_card_scan_over_time";
    // 扫描间隔时间
    public static final String KEY_CARD_SCAN_INTERVAL_TIME = "key_card_scan_interval_time";
}
