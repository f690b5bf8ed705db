/*
 * Holds the package names of three messaging apps and one process-wide share mode, which starts as
 * MODE_ONE and is shared by every caller.
 */
package com.sankuai.android.share.constant;

import com.meituan.robust.ChangeQuickRedirect;

public class ShareConstants {
    public static ChangeQuickRedirect patchRedirect;
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static int currentMode = 1;

    public static int getCurrentMode() {
        return currentMode;
    }

    /**
     * Stores any int without checking it, although only MODE_ONE and MODE_TWO are defined.
     */
    public static void setCurrentMode(int i) {
        currentMode = i;
    }
}
