/*
 * Anchors a ServerClock reading to SystemClock.elapsedRealtime and extrapolates from there, so
 * later reads advance with the monotonic elapsed clock instead of device wall time.
 */
package qcs.safety.android.scene.detect.base.utils;

import android.os.SystemClock;

import com.meituan.android.time.ServerClock;

public class TrustedClock {

    private static long baseElapsed = 0;
    private static long baseTime = 0;

    public static void calibrate() {
        baseElapsed = SystemClock.elapsedRealtime();
        baseTime = ServerClock.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        if ((baseElapsed == 0) || (baseTime == 0)) {
            calibrate();
        }
        // E.g. calibrated at elapsed 5000 with base 1,000,000, a read at elapsed 8000 returns
        // 1,003,000.
        return baseTime + (SystemClock.elapsedRealtime() - baseElapsed);
    }
}
