/*
 * Holds only string constants used as configuration keys, such as entries for dev mode, toasts and
 * webview timing; there are no methods, so changing a value changes the key every caller reads or
 * writes.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

public class ConfigKeys {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG = "config";

    public static final String DISCOVER_LAST_REFRESH = "discover_last_refresh";
    public static final String DEV_MODE = "devmode";
    public static final String LAST_WEBVIEW_PRELOAD_TIME = "last_webview_preload_time";
    public static final String ENABLE_MGE_TOAST = "enable_mge_toast";
    public static final String ENABLE_WEBVIEW_APPEND_PARAMS = "enable_webview_append_params";
    public static final String ENABLE_QRCODE_TIME_TOAST = "enable_qrcode_time_toast";
}
