/*
 * Callback that reports a result as an optional tag, an optional extra string and a confirm flag.
 */
package com.meituan.qcs.r.module.meishi.view;

import android.support.annotation.Nullable;

public interface ConfirmCallback {
    void onResult(@Nullable String tag, @Nullable String extra, boolean confirm);
}
