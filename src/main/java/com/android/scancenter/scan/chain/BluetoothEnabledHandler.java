/*
 * Chain step that lets the scan go on only when a Bluetooth adapter can be obtained and is
 * switched on; otherwise it reports a failed start and returns false to stop the chain.
 */
package com.android.scancenter.scan.chain;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BleDisableScanError;
import com.android.scancenter.scan.exception.BlePrivacyException;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

public class BluetoothEnabledHandler implements ScanChainHandler {

    @Override
    public boolean handle(@NonNull ChainContext context) {
        MtBluetoothAdapter adapter = context.getBluetoothAdapter();
        // A null adapter means access was refused, hence the privacy exception.
        if (adapter == null) {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(new BlePrivacyException());
            return false;
        }
        if (!adapter.isEnabled()) {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(new BleDisableScanError(false, null));
            return false;
        } else {
            return context.proceed();
        }
    }
}
