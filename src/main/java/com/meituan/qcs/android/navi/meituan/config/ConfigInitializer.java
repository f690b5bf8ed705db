/*
 * Initialization hook taking a Context; init leaves it unused and does nothing.
 */
package com.meituan.qcs.android.navi.meituan.config;

import android.content.Context;

public class ConfigInitializer {

    public static void init(Context context) {
    }
}
