/*
 * Receives hot-patch callbacks and forwards them as metric logs through DriverData, or as
 * exception reports through ThrowableReporter and DriverData. The constructor resolves a device
 * id, fills a shared map of common fields (apk hash, channel, process, user id, library version)
 * and initializes DriverData. Each of these steps has its own catch, so one failure does not stop
 * the rest. Every report builds a fresh map with its own key, value and origin fields, then merges
 * in the common map. Reports are dropped when the current process name ends with one of the
 * service suffixes checked in isNotPushProcess.
 */
package com.meituan.robust.assistant.report;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.DriverData;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.kitefly.ReportOptions;
import com.meituan.robust.Patch;
import com.meituan.robust.RobustApkHashUtils;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.ThrowableReporter;
import com.meituan.robust.resource.util.ProcessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Reporter implements RobustCallBack {
    /**
     * Filled once in the constructor and merged into every report map; the five entries from
     * initCommonInfoMap fit the initial capacity.
     */
    private final Map<String, String> commonInfoMap = new HashMap<>(10);
    private static final String ROBUST_TOKEN = "YOUR_ROBUST_TOKEN";
    private static final String LOG = "robust_operation";
    /**
     * Static, so one id is shared by all instances; obtainDeviceId only asks the provider while it
     * is still null or empty.
     */
    private static String babelReporterDeviceId;

    Reporter(Context context, String channel, String deviceId, long userId) {
        try {
            obtainDeviceId(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Runs after obtainDeviceId, so a non-empty deviceId argument overwrites whatever id the
        // provider returned.
        try {
            initBabelReporterDeviceId(deviceId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // If reading the hash or the process name throws, initCommonInfoMap is skipped and later
        // reports carry no common fields.
        try {
            String apkHash = RobustApkHashUtils.readRobustApkHash(context);
            String process = ProcessUtil.getCurrentProcessName();
            initCommonInfoMap(channel, apkHash, process, userId);
        } catch (Throwable ignore) {
        }

        try {
            DriverData.init(context, "hotfix_metrics", ROBUST_TOKEN);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Tags the throwable as exception_normal with its origin and sends it through
     * ThrowableReporter rather than the metrics channel.
     */
    private void getExceptionNotify(Throwable throwable, String where) {
        final Map<String, Object> exceptionMap = new HashMap<>();
        exceptionMap.put("key", "exception_normal");
        exceptionMap.put("where", where);
        exceptionMap.putAll(commonInfoMap);
        ThrowableReporter.report(throwable, exceptionMap);
    }

    /**
     * Wraps the text message in a new Throwable so it can go through DriverData.reportException,
     * tagged exception_suspect.
     */
    private void getLogNotify(String log, String where) {
        final Map<String, Object> exceptionMap = new HashMap<>();
        exceptionMap.put("key", "exception_suspect");
        exceptionMap.put("where", where);
        exceptionMap.putAll(commonInfoMap);
        DriverData.reportException(new Throwable(log), ReportOptions.of("robust", "0.7.45", exceptionMap));
    }

    public String obtainDeviceId(Context mContext) {
        // If the provider throws, the id stays unset, so a later call tries again.
        if (TextUtils.isEmpty(babelReporterDeviceId)) {
            RobustParamsProvider paramsProvider = Robust.getRobustParamsProvider();
            if (paramsProvider != null) {
                try {
                    babelReporterDeviceId = paramsProvider.getUUID(mContext);
                } catch (Throwable ignore) {
                }
            }
        }
        return babelReporterDeviceId;
    }

    private Log getPatchAppliedLog(boolean isPatchApplied, Patch patch) {
        final Log.Builder logBuilder = new Log.Builder(LOG);
        final Map<String, Object> patchInfoMap = new HashMap<>();
        patchInfoMap.put("key", "patch_apply");
        // The outcome is sent as the string "1" for true or "0" for false; with a null patch,
        // patchId and patchMd5 go out as empty strings.
        patchInfoMap.put("value", String.valueOf(isPatchApplied ? 1 : 0));
        patchInfoMap.put("from", "");
        String patchId = "";
        String patchMd5 = "";
        if (patch != null) {
            patchId = patch.getName();
            patchMd5 = patch.getMd5();
        }
        patchInfoMap.put("patchId", patchId);
        patchInfoMap.put("patchMd5", patchMd5);
        patchInfoMap.putAll(commonInfoMap);
        logBuilder.reportChannel = "hotfix_metrics";
        logBuilder.details(patchInfoMap)
                .timestamp(System.currentTimeMillis());
        return logBuilder.build();
    }

    private Log getPatchFetchedLog(boolean isPatchFetched, boolean isOnlineUrl, Patch patch) {
        final Log.Builder logBuilder = new Log.Builder(LOG);
        final Map<String, Object> patchInfoMap = new HashMap<>();
        patchInfoMap.put("key", "patch_obtain");
        patchInfoMap.put("value", String.valueOf(isPatchFetched ? 1 : 0));
        patchInfoMap.put("from", (isOnlineUrl ? "net" : "local"));
        String patchId = "";
        String patchMd5 = "";
        if (patch != null) {
            patchId = patch.getName();
            patchMd5 = patch.getMd5();
        }
        patchInfoMap.put("patchId", patchId);
        patchInfoMap.put("patchMd5", patchMd5);
        patchInfoMap.putAll(commonInfoMap);
        logBuilder.reportChannel = "hotfix_metrics";
        logBuilder.details(patchInfoMap)
                .timestamp(System.currentTimeMillis());
        return logBuilder.build();
    }

    private Log getPatchListFetchedLog(boolean isRequestSuccessful, boolean isOnlineUrl, List<Patch> patchList) {
        final Log.Builder logBuilder = new Log.Builder(LOG);
        final Map<String, Object> patchInfoMap = new HashMap<>();
        patchInfoMap.put("key", "patch_list_obtain");
        patchInfoMap.put("value", String.valueOf(isRequestSuccessful ? 1 : 0));
        patchInfoMap.put("from", (isOnlineUrl ? "net" : "local"));

        final List<Integer> patchIds = new ArrayList<>();
        final List<String> patchMd5s = new ArrayList<>();
        if (patchList != null) {
            for (Patch patch : patchList) {
                // Each patch name must parse as an int; a name such as "12a" throws
                // NumberFormatException outside the try below, which propagates out of
                // onPatchListFetched.
                patchIds.add(Integer.parseInt(patch.getName()));
                patchMd5s.add(patch.getMd5());
            }
        }
        // If building the JSON arrays throws, one or both list keys are missing, but the rest of
        // the log is still sent.
        try {
            patchInfoMap.put("patchIds", new JSONArray(patchIds));
            patchInfoMap.put("patchMd5s", new JSONArray(patchMd5s));
        } catch (Throwable ignore) {
        }
        // keep same format with other metrics log
        patchInfoMap.put("patchId", "");
        patchInfoMap.put("patchMd5", "");
        patchInfoMap.putAll(commonInfoMap);

        logBuilder.reportChannel = "hotfix_metrics";
        logBuilder.details(patchInfoMap)
                .timestamp(System.currentTimeMillis());
        return logBuilder.build();
    }

    /**
     * A null or empty deviceId leaves any id found earlier untouched.
     */
    private static void initBabelReporterDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            babelReporterDeviceId = deviceId;
        }
    }

    /**
     * Each put has its own catch so one failed entry does not block the others; userId is stored
     * as its decimal string, so 42 becomes "42".
     */
    private void initCommonInfoMap(String channel, String apkHash, String process, long userId) {
        try {
            commonInfoMap.put("apkHash", apkHash);
        } catch (Throwable ignore) {
        }
        try {
            commonInfoMap.put("channel", channel);
        } catch (Throwable ignore) {
        }
        try {
            commonInfoMap.put("process", process);
        } catch (Throwable ignore) {
        }
        try {
            commonInfoMap.put("userId", String.valueOf(userId));
        } catch (Throwable ignore) {
        }
        try {
            commonInfoMap.put("robustVersion", "0.7.45");
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns false when the process name ends with any of the four listed suffixes, e.g.
     * "app:pushservice"; exceptionNotify, logNotify and reportMetrics all check this before
     * sending.
     */
    private static boolean isNotPushProcess() {
        String process = ProcessUtil.getCurrentProcessName();
        return !(process.endsWith(":dppushservice")
                || process.endsWith(":patch_serivce")
                || process.endsWith(":pushservice")
                || process.endsWith(":robust"));
    }

    private void reportMetrics(Log metricsLog) {
        if (!isNotPushProcess()) {
            return;
        }
        DriverData.log(metricsLog);
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        if (!isNotPushProcess()) {
            return;
        }
        getExceptionNotify(throwable, where);
    }

    @Override
    public void logNotify(String log, String where) {
        if (!isNotPushProcess()) {
            return;
        }
        getLogNotify(log, where);
    }

    @Override
    public void onPatchApplied(boolean isPatchApplied, Patch patch) {
        // The log is built before reportMetrics checks the process, so it is created even when it
        // is then dropped.
        reportMetrics(getPatchAppliedLog(isPatchApplied, patch));
    }

    @Override
    public void onPatchFetched(boolean isPatchFetched, boolean isNet, Patch patch) {
        reportMetrics(getPatchFetchedLog(isPatchFetched, isNet, patch));
    }

    @Override
    public void onPatchListFetched(boolean isRequestSuccessful, boolean isNet, List<Patch> patches) {
        // A null or empty list sends nothing, so a failed list request that returns no patches is
        // never reported.
        if (patches == null || patches.size() == 0) {
            return;
        }
        reportMetrics(getPatchListFetchedLog(isRequestSuccessful, isNet, patches));
    }
}
