package com.meituan.android.common.pos;

public interface LocationListener2 {
    /**
     * Receives a LocationResult holding an MtLocation and a LocationInfo.
     */
    public void onLocation(LocationResult result);
}
