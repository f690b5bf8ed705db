package com.tencent.map.fusionlocation.observer;

import com.tencent.map.fusionlocation.model.TencentLocationPermission;

/**
 * Stand-in for the Tencent fusion location SDK's permission observer.
 */
public interface TencentLocationPermissionObserver {
    void onLocationPermissionChanged(TencentLocationPermission permission);
}
