/*
 * Chain step that requires both Bluetooth permission keys before the scan continues; a missing one
 * ends the chain with BlePermissionException.
 */
package com.android.scancenter.scan.chain;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.exception.BlePermissionException;
import com.android.scancenter.scan.util.ScanUtil;

public class PermissionHandler implements ScanChainHandler {

    @SuppressLint("UseCheckPermission")
    @Override
    public boolean handle(@NonNull ChainContext context) {
        //判断是否有权限
        if (!hasBluetoothPermissions(context)) {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(new BlePermissionException());
            return false;
        } else {
            // Returns true whatever the later handlers return, so a failure further down does not
            // reach this step's caller.
            context.proceed();
            return true;
        }
    }

    /**
     * Both keys are checked under the context's tag; the second check is skipped once the first
     * fails.
     */
    private boolean hasBluetoothPermissions(@NonNull ChainContext context) {
        return ScanUtil.hasPermission(context.getContext(), context.getTag(),
                "BlueTooth")
                && ScanUtil.hasPermission(context.getContext(), context.getTag(),
                "BlueTooth.admin");
    }
}
