/*
 * Sends single-value metrics through MetricMonitor, tagged with platform, app version and OS
 * release. init must run first to store the context, app id and version that every report reads.
 */
package qcs.safety.android.scene.detect.base.report;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.monitor.impl.MetricMonitor;

import java.util.Arrays;

public class MetricReporter {

    private static Context context;
    private static int appId;
    private static String appVersion;

    public static void init(@NonNull Context context, int appId, String appVersion) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold an activity.
        MetricReporter.context = context.getApplicationContext();
        MetricReporter.appId = appId;
        MetricReporter.appVersion = appVersion;
    }

    public static void report(@NonNull String event) {
        MetricReporter.reportValue(event, 1L);
    }

    public static void reportValue(@NonNull String event, long value) {
        // A new monitor is built for each call, so tags never carry over between reports. The long
        // is cast to float, so values above 2^24 can lose precision.
        MetricMonitor monitor = new MetricMonitor(appId, context);
        monitor.addTag("platform", "android");
        monitor.addTag("appVersion", appVersion);
        monitor.addTag("sysVersion", Build.VERSION.RELEASE);
        monitor.addValues(event, Arrays.asList((float) value));
        monitor.send();
    }
}
