package com.meituan.qcs.r.android.mmp.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Mmp Helper interface
 * 小程序helper
 */

public interface IMMPHelper {

    /**
     * 获取小程序Intent
     *
     * @param context {@link Context}
     * @param data    {@link Uri}
     * @return {@link Intent}
     */
    Intent buildIntent(Context context,
                       Uri data);

    /**
     * 释放资源
     */
    void release();

}
