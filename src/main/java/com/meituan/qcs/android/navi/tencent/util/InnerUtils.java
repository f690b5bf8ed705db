/*
 * Returns the Tencent navigation SDK's device id for a context; the provider puts it into the SDK
 * config before init.
 */
package com.meituan.qcs.android.navi.tencent.util;

import android.content.Context;
import android.support.annotation.Keep;

import com.tencent.map.navi.TencentNavi;

/**
 * 腾讯导航内部工具类
 */

@Keep
public class InnerUtils {
    public static String getId(Context context) {
        return TencentNavi.getDeviceId(context);
    }
}
