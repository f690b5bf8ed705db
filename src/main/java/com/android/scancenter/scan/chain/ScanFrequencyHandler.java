/*
 * Scan-start step: unless too many scans were started recently, it starts a tagged scan through
 * the ScanApi on the main thread and then proceeds. When limited, it reports
 * BleScanTooFrequentException and stops the chain.
 */
package com.android.scancenter.scan.chain;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.api.ScanApi;
import com.android.scancenter.scan.exception.BleScanTooFrequentException;
import com.android.scancenter.scan.util.ScanUtil;

import java.util.List;

public class ScanFrequencyHandler implements ScanChainHandler {
    /**
     * Rate-limit window in milliseconds, 30 seconds.
     */
    static final long SCAN_WINDOW_MILLIS = 30000L;
    private final ScanApi scanner;

    public ScanFrequencyHandler(ScanApi scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean handle(@NonNull ChainContext context) {
        if (!isRateLimited()) {
            if (ScanUtil.isMainThread()) {
                context.getSetting().setTag(context.getTag());
                scanner.startScanTagged(context.getSetting(), context.getTag(), context.getCallback());
            } else {
                // Off the main thread the start is posted, so proceed() below can return before
                // the scan has actually started.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.getSetting().setTag(context.getTag());
                        scanner.startScanTagged(context.getSetting(), context.getTag(), context.getCallback());
                    }
                });
            }
            return context.proceed();
        } else {
            context.getCallback().onScanStarted(false);
            context.getCallback().onScanFailed(
                    new BleScanTooFrequentException(
                            SystemClock.elapsedRealtime() - scanner.getTimestamps().get(0)));
            return false;
        }
    }

    /**
     * Limiting applies only from Android N up and once at least five timestamps exist. With index
     * 0 at 100000 ms and now at 120000 ms, 20000 < 30000 means limited; at 131000 ms it is not.
     */
    synchronized boolean isRateLimited() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        final List<Long> timestamps = scanner.getTimestamps();
        if (timestamps.size() < 5) {
            return false;
        }
        return SystemClock.elapsedRealtime() - timestamps.get(0) < SCAN_WINDOW_MILLIS;
    }
}
