/*
 * Single-method callback with no arguments, signalled when an operation completes.
 */
package com.meituan.android.common.pos;

public interface StatusCallback {
    public void onComplete();
}
