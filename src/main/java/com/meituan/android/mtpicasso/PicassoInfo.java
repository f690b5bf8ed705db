/*
 * Fixed version facts for this library: a version code, a version string, and a user agent formed
 * from the name, a slash and that same version string.
 */
package com.meituan.android.mtpicasso;

import com.meituan.robust.ChangeQuickRedirect;

public final class PicassoInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return mtpicasso 版本号
     */
    public static int getVersionCode() {
        return 1;
    }

    /**
     * @return mtpicasso user agent
     */
    public static String getUserAgent() {
        return "mtpicasso/10000.0.0.152.16";
    }

    /**
     * @return mtpicasso 版本
     */
    public static String getVersion() {
        return "10000.0.0.152.16";
    }
}
