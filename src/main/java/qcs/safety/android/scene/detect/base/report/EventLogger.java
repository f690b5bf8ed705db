/*
 * Forwards named events with optional params and extras to SnifferReporter, under a fixed SDK type
 * and a topic that setTestMode switches.
 */
package qcs.safety.android.scene.detect.base.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.sniffer.SnifferReporter;

public class EventLogger {

    private static final String topic = "qcs_safeSceneDetect";
    private static final String testTopic = "qcs_safeSceneDetect_test";
    private static final String sdkType = "qcsssdSDK";
    /**
     * Starts on the test topic, so events go there until setTestMode(false) is called.
     */
    private static String currentTopic = testTopic;

    public static void setTestMode(boolean test) {
        currentTopic = test ? testTopic : topic;
    }

    public static void logEvent(@NonNull String event, @Nullable String params, @Nullable String extras) {
        SnifferReporter.report(currentTopic, sdkType, event, params, extras);
    }
}
