/*
 * Picks the CPU reader by Android version: below Android 8.0 (API 26) it returns a
 * ProcStatCpuReader that reads /proc/stat, otherwise a ProcessCpuReader that runs top. Each call
 * builds a new reader with an empty baseline.
 */
package com.meituan.metrics.sampler.cpu;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuReaderFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static CpuReader createReader() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 5188146770730811392L)) {
            return (CpuReader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new ProcStatCpuReader();
        } else {
            return new ProcessCpuReader();
        }
    }
}
