package com.meituan.sankuai.navisdk.location;

import com.meituan.android.common.locate.MtLocation;

/** Receives each fix of the current location provider. */
public interface LocationChangeListener {
    void onLocationChanged(ILocationManager.LocationProviderType type, MtLocation location, CoordinateType coordinateType);
}
