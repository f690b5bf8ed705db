/*
 * Chain step that stops the scan when ScanUtil.isGpsEnabled reports location off, sending
 * onScanStarted(false) and BleGPSDisableError and returning false; otherwise it passes control on.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BleGPSDisableError;
import com.android.scancenter.scan.util.ScanUtil;

public class GpsCheckHandler implements ScanChainHandler {

    @Override
    public boolean handle(@NonNull ChainContext context) {
        if (!ScanUtil.isGpsEnabled(context.getContext())) {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(new BleGPSDisableError());
            return false;
        } else {
            return context.proceed();
        }
    }
}
