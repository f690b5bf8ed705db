/*
 * Single-method callback through which a LocationResult reaches a listener.
 */
package com.meituan.android.common.pos;

public interface LocationListener {
    public void onLocation(LocationResult result);
}
