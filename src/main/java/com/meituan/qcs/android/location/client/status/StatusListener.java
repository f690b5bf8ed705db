/*
 * Declares the contract through which StatusManager reports device and app state to listeners.
 * Each callback carries one of the category names declared here, an int code from the nested class
 * of the same category, and a text description. The nested classes hold only code constants, and
 * codes are meaningful only within their category, so the same number can mean different things
 * under different names.
 */
package com.meituan.qcs.android.location.client.status;

import com.meituan.robust.ChangeQuickRedirect;

public interface StatusListener {

    String SCREEN = "screen";
    String BG_LOC = "bgLoc";//后台定位权限
    String FOREGROUND = "foreground";
    String GPS = "gps";
    String WIFI = "wifi";
    String CELL = "cell";
    String START = "start";


    /**
     * The name is one of the string constants above, and status comes from the matching nested
     * class. Under GPS both the switch codes (0, 1) and the availability codes (3, 4) arrive
     * through this one callback.
     */
    void onStatusChanged(String name, int status, String description);

    final class ScreenState {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int ON = 0x1;//亮屏
        public static final int OFF = 0x0;//熄灭
    }

    /**
     * 后台定位权限
     */
    final class BgLocState {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int ENABLED = 0x1;//已获得后台定位权限
        public static final int DISABLED = 0x0;//未获得后台定位权限
        public static final int LEGACY_OS = 0x2; // android系统版本低于10，没有后台定位权限的概念
    }

    final class ForegroundState {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int FOREGROUND_STATE = 0x1;//前台
        public static final int BACKGROUND = 0x0;//后台
    }

    final class GpsState {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int ENABLED = 0x1;
        public static final int DISABLED = 0x0;

        /**
         * These differ from ENABLED and DISABLED because StatusManager reports both pairs under
         * the single GPS name and drops a code only when it equals the last one recorded for that
         * name.
         */
        public static final int AVAILABLE = 0x3;
        public static final int UNAVAILABLE = 0x4;
    }

    final class WifiState {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int ENABLED = 0x1;
        public static final int PERMISSION_DENIED = 0x2;//无权限
        public static final int DISABLED = 0x0;

        /**
         * These share the WIFI name with the codes above, so any of them replaces whatever wifi
         * code was last recorded.
         */
        public static final int SWITCH_OFF = 5;//网络定位开关关闭
        public static final int SCAN_ENABLED = 6;//wifi扫描已可用
    }

    final class CellState {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int ENABLED = 0x1;
        public static final int PERMISSION_DENIED = 0x2;//无权限
        public static final int DISABLED = 0x0;
    }

    final class StartState {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int NONE = 0x0;
        public static final int ACTIVE = 0x1;
        public static final int PAUSED = 0x2;
    }
}
