/*
 * Notified with each downloaded service or page automation script, which may be null.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.Nullable;

public interface AutomatorLoadListener {
    void onServiceLoaded(@Nullable String content);

    void onPageLoaded(@Nullable String content);
}
