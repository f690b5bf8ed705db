/*
 * Chain step that checks batch-scan support, but only when the setting asks for scan type 3; every
 * other scan type goes straight on to the next handler. A failed check reports
 * onScanStarted(false) then onScanFailed and returns false, which stops the chain.
 */
package com.android.scancenter.scan.chain;

import android.os.Build;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BleIllegalTypeError;
import com.android.scancenter.scan.exception.BlePrivacyException;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

public class BatchScanHandler implements ScanChainHandler {

    @Override
    public boolean handle(@NonNull ChainContext context) {
        // scan type 3 requires batch scanning support
        if (context.getSetting().getScanType() == 3)
            return checkBatchSupport(context);
        else
            return context.proceed();
    }

    private boolean checkBatchSupport(ChainContext context) {
        MtBluetoothAdapter adapter = context.getBluetoothAdapter();
        // A null adapter is reported as a privacy refusal rather than as a missing feature.
        if (adapter == null) {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(new BlePrivacyException());
            return false;
        }
        if ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                || !adapter.isOffloadedScanBatchingSupported()) {
            // When the options allow it, a device without offloaded batching, or one below
            // Lollipop, still continues down the chain.
            if (context.getSetting().getOptions().allowWithoutBatchSupport()) {
                return context.proceed();
            } else {
                context.getCallback().onScanStarted(false);
                context.getCallback().onScanFailed(new BleIllegalTypeError("当前设备 不支持蓝牙批量扫描"));
                return false;
            }
        }
        return context.proceed();
    }
}
