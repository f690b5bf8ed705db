/*
 * Orders ScanResult objects by delegating each comparison to FingerprintInfo.compareScans, and is
 * shared as one eagerly built instance.
 */
package com.meituan.android.common.fingerprint;

import android.net.wifi.ScanResult;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class WifiScanComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance serves every caller, which works because the class has no instance state.
     */
    private static final WifiScanComparator INSTANCE = new WifiScanComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override // java.util.Comparator
    public int compare(Object scanResult, Object scanResult2) {
        Object[] objArr = {scanResult, scanResult2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8d167febfdbd57aff420df767feadab", 5188146770730811392L)) {
            // The hook returns an Object, so the patched result is cast to Integer and unboxed to
            // match the int return type.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8d167febfdbd57aff420df767feadab")).intValue();
        }
        // Because the Comparator is raw, any element that is not a ScanResult fails here with a
        // ClassCastException during sorting.
        return FingerprintInfo.compareScans((ScanResult) scanResult, (ScanResult) scanResult2);
    }
}
