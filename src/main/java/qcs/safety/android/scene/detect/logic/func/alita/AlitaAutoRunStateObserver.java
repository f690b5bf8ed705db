/*
 * Handles lifecycle callbacks from AlitaAutoRunManager for autorun bundles through overloads of a
 * and b: start success, start failure, run success, run failure, sleep and death. Every callback
 * is logged, and start failures also go to EventLogger. A run success with a non-null value is
 * parsed into an AlitaResult; if parsing yields one, it goes to the listener registered for that
 * bundle name and is then reported through CarrierReporter and MetricReporter. A run failure goes
 * to the listener and is reported and logged. Listeners are kept in a concurrent map keyed by
 * bundle name.
 */
package qcs.safety.android.scene.detect.logic.func.alita;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.sankuai.waimai.alita.core.event.autorunner.AlitaAutoRunManager;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

import java.util.concurrent.ConcurrentHashMap;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.EventLogger;
import qcs.safety.android.scene.detect.base.report.MetricReporter;
import qcs.safety.android.scene.detect.base.utils.TrustedClock;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;
import qcs.safety.android.scene.detect.logic.func.alita.utils.AlitaResultParser;
import qcs.safety.android.scene.detect.logic.func.alita.utils.AlitaSceneUtils;

/**
 * Observe states of alita autorun tasks and inform the result (if applicable) to the user.
 */
public class AlitaAutoRunStateObserver extends AlitaAutoRunManager.b {

    private static final String TAG = "[SSD]" + AlitaAutoRunStateObserver.class
            .getSimpleName();

    public interface OnStateChangedListener {
        void onSuccess(@NonNull String bundleName, @Nullable AlitaResult result);

        void onFailed(@NonNull String bundleName, @Nullable Exception exception);
    }

    /**
     * Holds at most one listener per bundle name, and a later registration for the same name
     * replaces the earlier one. ConcurrentHashMap lets callbacks read the map while listeners are
     * added or removed on other threads.
     */
    private final ConcurrentHashMap<String, OnStateChangedListener>
            listeners = new ConcurrentHashMap<>();

    /**
     * Start-success callback: only logged, including the result value when one is present.
     */
    @Override
    public void a(
            @NonNull String bundleName,
            @Nullable String taskKey,
            @Nullable AlitaJSValue result) {
        Logger.trace(
                TAG,
                "onStartSuccess(" + hashCode() + "): bundleName = " + bundleName +
                        ", taskKey = " + taskKey + ", result = " +
                        (result == null ? "NULL" : result.getValue()));
    }

    /**
     * Start-failure callback: logged and sent to EventLogger with the exception message, or with
     * null when there is no exception.
     */
    @Override
    public void a(
            @NonNull String bundleName,
            @Nullable Exception exception) {
        Logger.trace(
                TAG,
                "onStartFailed(" + hashCode() + "): bundleName = " + bundleName +
                        ", exception = " +
                        (exception == null ? "NULL" : exception.getMessage()));

        EventLogger.logEvent(
                "ssd_alita_start_error",
                bundleName + " start failed",
                exception == null ? null : exception.getMessage());
    }

    /**
     * Run-success callback, the only path that delivers parsed results to listeners.
     */
    @Override
    public void b(
            @NonNull String bundleName,
            @Nullable String taskKey,
            @Nullable AlitaJSValue result) {
        Logger.trace(
                TAG,
                "onRunSuccess(" + hashCode() + "): bundleName = " + bundleName +
                        ", taskKey = " + taskKey + ", result = " +
                        (result == null ? "NULL" :
                                "result.type = " + result.getType() +
                                        ", result.value = " + result.getValue()));

        // A null JS value ends handling here, with no listener call and no report.
        if (result == null) {
            return;
        }

        AlitaResult parsedResult = AlitaResultParser.parse(result.getValue());
        // A null parse also skips the success report below, not only the dispatch.
        if (parsedResult == null) {
            // No need to dispatch null data.
            return;
        }

        // With no listener registered for this name, the success is still reported.
        OnStateChangedListener listener = listeners.get(bundleName);
        if (listener != null) {
            listener.onSuccess(bundleName, parsedResult);
        }

        reportRunSuccess(bundleName, result.getValue(), parsedResult);
    }

    /**
     * Run-failure callback: unlike success, the listener is called and the failure reported even
     * when the exception is null.
     */
    @Override
    public void b(
            @NonNull String bundleName,
            @Nullable Exception exception) {
        Logger.trace(
                TAG,
                "onRunFailed(" + hashCode() + "): bundleName = " + bundleName +
                        ", exception = " +
                        (exception == null ? "NULL" : exception.getMessage()));

        OnStateChangedListener listener = listeners.get(bundleName);
        if (listener != null) {
            listener.onFailed(bundleName, exception);
        }

        reportRunFailure(bundleName, exception);
    }

    /**
     * Sleep callback, only logged; listeners are not told.
     */
    @Override
    public void a(
            @NonNull String bundleName) {
        Logger.debug(
                TAG,
                "onSleep(): bundleName = " + bundleName);

    }

    /**
     * Death callback, only logged; the listener for the bundle stays registered.
     */
    @Override
    public void b(@NonNull String bundleName) {
        Logger.debug(
                TAG,
                "onDead(): bundleName = " + bundleName);
    }

    public void registerListener(
            String bundleName,
            OnStateChangedListener listener) {
        // A null or empty name is ignored. A null listener makes put throw NullPointerException,
        // because ConcurrentHashMap rejects null values.
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }

        listeners.put(
                bundleName,
                listener);
    }

    public void unregisterListener(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }

        listeners.remove(bundleName);
    }

    /**
     * Sends a carrier report and counts a metric, then records the algorithm cost when the result
     * carries a send time.
     */
    private void reportRunSuccess(
            final @NonNull String bundleName,
            final @Nullable String taskKey,
            final @Nullable AlitaResult result) {
        CarrierReporter.reportAlita(
                "alita_result",
                bundleName,
                null,
                taskKey);

        // Write Metric
        MetricReporter.report("qcsssd_alita_receive_run_success");
        // Measure algorithm performance
        if (result == null ||
                result.data == null ||
                result.data.sendTime == 0) {
            // With no result, no data or a zero sendTime there is nothing to time from, so only
            // the two reports above are made.
            return;
        }
        final int scene = AlitaSceneUtils.indexOfScene(bundleName);
        // Cost is the trusted clock's current time minus sendTime in milliseconds, cast to int;
        // for example, sendTime 1000 with the clock at 1350 gives 350.
        int costTime = (int) (TrustedClock.currentTimeMillis() - result.data.sendTime);
        // Index 1 reports the play-phone cost and index 0 the phone-call cost; any other index
        // records no cost.
        if (scene == 1) {
            MetricReporter.reportValue(
                    "qcsssd_alita_algorithm_cost_playPhone",
                    costTime);
        } else if (scene == 0) {
            MetricReporter.reportValue(
                    "qcsssd_alita_algorithm_cost_phoneCall",
                    costTime);
        }
    }

    private void reportRunFailure(
            final @NonNull String bundleName,
            final @Nullable Exception exception) {
        // The failure report puts the exception message where the success report passes null, and
        // passes null as the last argument.
        CarrierReporter.reportAlita(
                "alita_result",
                bundleName,
                exception != null ? exception.getMessage() : null,
                null);
        EventLogger.logEvent(
                "ssd_alita_run_error",
                bundleName + " run failed",
                exception != null ? exception.getMessage() : null);
    }
}
