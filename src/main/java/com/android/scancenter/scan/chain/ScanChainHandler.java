/*
 * Contract for one step of the scan start chain: a handler inspects the ChainContext, then either
 * calls proceed() to run the remaining steps or reports failure through the callback and returns
 * false.
 */
package com.android.scancenter.scan.chain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

public interface ScanChainHandler {
    boolean handle(@NonNull ChainContext context);

    interface ChainContext {

        @NonNull
        Context getContext();

        ScanSetting getSetting();

        ScanCallback getCallback();

        boolean proceed();

        String getTag();

        @Nullable
        MtBluetoothAdapter getBluetoothAdapter();
    }
}
