/*
 * Callback that delivers a single boolean result to its caller.
 */
package com.meituan.qcs.android.navi.base.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
