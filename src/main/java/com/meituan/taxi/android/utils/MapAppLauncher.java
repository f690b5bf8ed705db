package com.meituan.taxi.android.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Opening a map app's navigation: the callers hold the launch itself (the amap, Baidu and Tencent
 * navigation addresses); this is the patch point they ask.
 */
public final class MapAppLauncher {
    public static ChangeQuickRedirect patchRedirect;

    private MapAppLauncher() {
    }
}
