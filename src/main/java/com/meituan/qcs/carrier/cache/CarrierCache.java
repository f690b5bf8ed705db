package com.meituan.qcs.carrier.cache;

import android.content.Context;

/**
 * The event cache of {@link com.meituan.qcs.carrier.Carrier}: the same store as the carrier
 * logger's.
 */
public class CarrierCache extends LogCache {
    public CarrierCache(Context context) {
        super(context);
    }
}
