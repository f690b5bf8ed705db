// Stand-in for the Babel log-reporting SDK: keeps the app's report settings; nothing is sent.
package com.meituan.android.common.babel;

import android.content.Context;

public final class Babel {

    private static volatile BabelConfig config;

    private Babel() {
    }

    public static void init(Context context, BabelConfig babelConfig) {
        config = babelConfig;
    }

    static BabelConfig getConfig() {
        return config;
    }
}
