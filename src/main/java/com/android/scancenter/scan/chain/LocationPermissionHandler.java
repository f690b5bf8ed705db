/*
 * Chain step that requires location permission, checked through ScanUtil under the context's tag;
 * without it the callback gets onScanStarted(false) and BleLocationPermissionError, and the chain
 * stops with false.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BleLocationPermissionError;
import com.android.scancenter.scan.util.ScanUtil;

public class LocationPermissionHandler implements ScanChainHandler {

    @Override
    public boolean handle(@NonNull ChainContext context) {
        if (!ScanUtil.hasLocationPermission(context.getContext(), context.getTag())) {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(new BleLocationPermissionError());
            return false;
        }
        return context.proceed();
    }
}
