package com.meituan.mmp.lib.map;

import com.meituan.msi.api.location.MsiLocation;

/** Stand-in for the MMP map component's location callback: a result code, the fix, an error. */
public interface MapLocationCallback {

    void onLocationResult(int code, MsiLocation location, String errMsg);
}
