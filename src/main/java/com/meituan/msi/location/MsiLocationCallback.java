package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

/** Takes an MSI location loader's result: a result code, the fix, and an error message. */
public interface MsiLocationCallback {

    void onLocationResult(int code, MsiLocation location, String errMsg);
}
