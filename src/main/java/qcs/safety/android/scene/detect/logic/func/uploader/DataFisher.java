/*
 * Collects cached sensor files for a requested time window, zips them, uploads the archive and
 * reports the outcome, one mission at a time. Missions enter through enqueue into a deque whose
 * size enqueue caps. A single background task, started on the first enqueue, takes missions while
 * the volatile state is BUSY and idles while it is IDLE or RETRY. enqueue and resumeTasks set
 * BUSY; a connectivity broadcast calls resumeTasks once register has hooked the receiver up; both
 * entry points drop back to IDLE when the config switches are off.
 */
package qcs.safety.android.scene.detect.logic.func.uploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.sankuai.android.jarvis.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.cache.DataCacheExecutor;
import qcs.safety.android.scene.detect.base.cache.DataCacheManager;
import qcs.safety.android.scene.detect.base.mss.MssException;
import qcs.safety.android.scene.detect.base.mss.MssManager;
import qcs.safety.android.scene.detect.base.push.Mission;
import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.EventLogger;
import qcs.safety.android.scene.detect.base.report.MetricReporter;
import qcs.safety.android.scene.detect.base.utils.FileUtils;
import qcs.safety.android.scene.detect.base.utils.NetworkUtils;
import qcs.safety.android.scene.detect.base.utils.ZipUtils;
import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;
import qcs.safety.android.scene.detect.logic.func.uploader.network.DataFishApi;
import qcs.safety.android.scene.detect.logic.func.uploader.network.SensorDataResult;

public class DataFisher extends BroadcastReceiver {
    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, two hours. A window whose endTime - startTime is above this
     * is rejected with CODE_TOO_LONG, while exactly two hours passes.
     */
    private static final long MAX_SENSOR_DURATION_MS = 2 * 3600 * 1_000L;
    /**
     * Result codes that reportUploadResult sends to the server inside SensorDataResult.
     */
    private static final int CODE_UPLOAD_SUCCESS = 100;
    private static final int CODE_NOT_FOUND = 101;
    private static final int CODE_ZIP_FAILED = 102;
    private static final int CODE_UPLOAD_FAILED = 103;
    private static final int CODE_TOO_LONG = 104;

    /**
     * When the deque already holds 10 missions, enqueue drops the oldest one at the head before
     * adding the new one at the tail.
     */
    private static final int MAX_QUEUE_SIZE = 10;
    private static final int MAX_COMPRESS_ATTEMPTS = 3;
    /**
     * The worker takes missions only in STATE_BUSY. IDLE is set when uploading is switched off,
     * and RETRY after an upload error with code 3.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUSY = 2;
    private static final int STATE_RETRY = 3;

    private static final String THREAD_POOL_NAME = "SSD_DATA_FISH";

    public static final int SENSOR_ACC = 1;
    public static final int SENSOR_GYRO = 2;
    public static final int SENSOR_MAG = 3;

    private static final String TAG = "[SSD]" + DataFisher.class.getSimpleName();

    /**
     * volatile because callers and the broadcast receiver write it while the worker loop reads it
     * on its own thread.
     */
    private volatile int state = STATE_IDLE;
    private volatile boolean registered = false;
    /**
     * Cleared after the first start and never set back, so one worker task serves the instance for
     * its whole life.
     */
    private volatile boolean needsWorkerStart = true;
    private ExecutorService executor;

    /**
     * The deque itself is unbounded. The size cap is applied only in enqueue, so the retry path in
     * processTask can push it past 10.
     */
    private BlockingDeque<Mission> pendingTasks = new LinkedBlockingDeque<>();
    private ISafetySceneDetectEnv env;

    /**
     * Disconnect broadcasts and other actions are ignored; only a broadcast seen while connected
     * wakes the worker.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION) && NetworkUtils.isConnected(context)) {
            Logger.debug(TAG, "receive network broadcast: connect to network and resume task.");
            resumeTasks();
        }
    }

    /**
     * env is replaced on every call, even after the receiver is registered. The registered flag
     * makes sure the application context gets this receiver only once.
     */
    public void register(ISafetySceneDetectEnv env, @NonNull Context context) {
        this.env = env;
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    /**
     * A disabled config both idles the worker and discards the mission. Otherwise the mission is
     * queued and state becomes BUSY, and the first such call also starts the worker.
     */
    public void enqueue(Mission mission) {
        if (!isEnabled()) {
            resetState();
            return;
        }
        if (pendingTasks.size() >= MAX_QUEUE_SIZE) {
            pendingTasks.poll();
        }
        pendingTasks.add(mission);
        state = STATE_BUSY;
        if (needsWorkerStart) {
            startWorker();
            needsWorkerStart = false;
        }
    }

    /**
     * Only flips state to BUSY. If the deque is empty, the worker then blocks in take until
     * enqueue adds a mission.
     */
    public void resumeTasks() {
        if (!isEnabled()) {
            resetState();
            return;
        }
        state = STATE_BUSY;
    }

    /**
     * Submits one endless loop to a named executor. While state is IDLE or RETRY the loop keeps
     * rechecking without taking anything. In BUSY it blocks on take, runs processTask, and purges
     * expired cache files after a true result. Interrupts and runtime exceptions are printed and
     * the loop carries on.
     */
    private void startWorker() {
        if (executor == null) {
            executor = TaskExecutor.newExecutor(THREAD_POOL_NAME);
        }
        executor.submit(() -> {
            while (true) {
                if (state == STATE_RETRY || state == STATE_IDLE) {
                    continue;
                }
                try {
                    boolean isSuccess = processTask(pendingTasks.take());
                    if (isSuccess) {
                        DataCacheManager.getInstance().deleteExpiredFiles();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both switches must be on. The config is read on each call, so a change applies from the next
     * enqueue or resumeTasks.
     */
    private boolean isEnabled() {
        return HornConfigManager.getConfig().safeSceneDetectSwitch && HornConfigManager.getConfig().uploadFileSwitch;
    }

    /**
     * Returns true for an invalid or too-long mission, a successful upload, or an upload error
     * other than code 3, and the worker then purges expired cache files. Returns false when no
     * files are found, when all three zip attempts fail, or when the upload is left for a retry.
     */
    private boolean processTask(Mission mission) {
        if (isInvalidTask(mission)) {
            CarrierReporter.reportSensor("parameter_invalid", mission == null ? "" : mission.missionId);
            Logger.trace(TAG, (mission == null ? "" : mission.missionId) + " parameter invalid");
            // Metric value 0 records the task as failed, the same value reportUploadResult reports
            // for other failures.
            MetricReporter.reportValue("qcsssd_salvage_task", 0L);

            return true;
        }

        // For example, startTime 0 and endTime 7,200,001 exceed the limit by 1 ms and are
        // rejected.
        if (mission.param.endTime - mission.param.startTime > MAX_SENSOR_DURATION_MS) {
            CarrierReporter.reportSensor("checkSensorTimeDuration_fail", mission.missionId);

            Logger.trace(TAG, mission.missionId + " sensor time too long");
            reportUploadResult(mission, CODE_TOO_LONG, null, "sensor time too long");

            return true;
        }

        MetricReporter.report("qcsssd_backToCatch");
        CarrierReporter.reportSensor("hitBackToCatch", mission);
        CarrierReporter.reportSensor("start_findSensorData", mission.missionId);

        List<File> targetFiles = new ArrayList<>();
        boolean upLoadSucc = false;
        String zipPath = null;
        StringBuilder durationJsonStr = new StringBuilder("{");
        StringBuilder foundDurationJsonStr = new StringBuilder("{");
        List<DataCacheExecutor.FoundFile> foundFiles = findFiles(mission.param.sensorType, mission.param.startTime, mission.param.endTime);
        if (foundFiles == null || foundFiles.isEmpty()) {
            reportFindFailure(mission.missionId, mission.param.sensorType, mission.param.startTime, mission.param.endTime);
            reportUploadResult(mission, CODE_NOT_FOUND, null, "NOT found target files");
            Logger.trace(TAG, mission.missionId + " failed to explore: NOT found target files.");
            return false;
        } else {
            for (DataCacheExecutor.FoundFile foundFile : foundFiles) {
                // Entries without a sensor name or without files are skipped. Each kept entry adds
                // its requested and found durations: acc with a 60000 ms window and 45000 ms found
                // gives {"acc": 60000, } and {"acc": 45000, }, trailing separator included.
                if (foundFile != null && !TextUtils.isEmpty(foundFile.getSensorName())
                        && foundFile.getFoundList() != null && !foundFile.getFoundList().isEmpty()) {
                    durationJsonStr.append("\"").append(foundFile.getSensorName()).append("\"").append(": ").append(mission.param.endTime - mission.param.startTime).append(", ");
                    foundDurationJsonStr.append("\"").append(foundFile.getSensorName()).append("\"").append(": ").append(foundFile.getFoundDuration())
                            .append(", ");
                    targetFiles.addAll(foundFile.getFoundList());
                }
            }
            durationJsonStr.append("}");
            foundDurationJsonStr.append("}");
            CarrierReporter.reportSensor("findSensorData_success", mission.missionId, targetFiles.size(), null, null, durationJsonStr.toString(), foundDurationJsonStr.toString());
            Logger.trace(TAG, "found target files: count = " + targetFiles.size());
        }

        CarrierReporter.reportSensor("start_compressSensorData", mission.missionId);
        final String zipDirPath = DataCacheManager.getInstance().getCacheDir() + File.separator + "zip";
        FileUtils.createFolder(zipDirPath);
        // The zip is named after missionId, so a mission that comes back for a retry rebuilds the
        // same path.
        zipPath = zipDirPath + File.separator + mission.missionId + ".zip";
        boolean isZipSuccess = false;
        // Up to three attempts, each recreating the file; a non-empty file counts as success.
        for (int i = MAX_COMPRESS_ATTEMPTS; i > 0; i--) {
            ZipUtils.zipFiles(targetFiles, FileUtils.createFile(zipPath));
            if (FileUtils.getFileLength(zipPath) > 0) {
                isZipSuccess = true;
                break;
            }
        }
        if (!isZipSuccess) {
            CarrierReporter.reportSensor("compressSensorData_fail", mission.missionId);

            Logger.trace(TAG, "failed to explore: failed to zip target file.");
            reportUploadResult(mission, CODE_ZIP_FAILED, null, "failed to zip target file");
            return false;
        } else {
            CarrierReporter.reportSensor("compressSensorData_success", mission.missionId);
        }

        CarrierReporter.reportSensor("start_uploadSensorData", mission.missionId);
        final String key = "qcsssd.Android.sensor/" + mission.missionId + ".zip";
        // Blocks the worker thread until the upload emits its first value; a null MssException
        // means the upload succeeded.
        MssException e = MssManager.getInstance().upload(zipPath, key).toBlocking().first();
        if (e == null) {
            upLoadSucc = true;
            reportUploadResult(mission, CODE_UPLOAD_SUCCESS, key, "");
        } else if (e.getCode() == 3) {
            // keep the mission queued until the network comes back
            state = STATE_RETRY;
            // Re-added at the tail without reporting anything. The zip is still deleted below and
            // rebuilt when the mission comes round again.
            pendingTasks.add(mission);
        } else {
            upLoadSucc = true;
            reportUploadResult(mission, CODE_UPLOAD_FAILED, null, "failed to upload files to S3");
            CarrierReporter.reportSensor("uploadSensorData_fail", mission.missionId);
        }
        // Runs for all three upload outcomes, so no archive from an upload attempt is left in the
        // zip folder.
        FileUtils.deletePaths(new String[]{zipPath});
        return upLoadSucc;
    }

    /**
     * Maps sensor codes to cache names: 1 to acc, 2 to gyro, 3 to mag. Unknown codes are ignored
     * and null lookups are dropped, so [1, 3] queries acc and then mag, and a repeated code
     * queries again.
     */
    private List<DataCacheExecutor.FoundFile> findFiles(ArrayList<Integer> targets, long startTime, long endTime) {
        List<DataCacheExecutor.FoundFile> foundFileList = new ArrayList<>();

        for (int sensorType : targets) {
            switch (sensorType) {
                case SENSOR_ACC:
                    DataCacheExecutor.FoundFile accFiles = DataCacheManager.getInstance().findFiles("acc", startTime, endTime);
                    if (accFiles != null) {
                        foundFileList.add(accFiles);
                    }
                    break;
                case SENSOR_GYRO:
                    DataCacheExecutor.FoundFile gyroFiles = DataCacheManager.getInstance().findFiles("gyro", startTime, endTime);
                    if (gyroFiles != null) {
                        foundFileList.add(gyroFiles);
                    }
                    break;
                case SENSOR_MAG:
                    DataCacheExecutor.FoundFile magFiles = DataCacheManager.getInstance().findFiles("mag", startTime, endTime);
                    if (magFiles != null) {
                        foundFileList.add(magFiles);
                    }
                    break;
                default:
                    //NO-OP
            }
        }
        return foundFileList;
    }

    private void resetState() {
        state = STATE_IDLE;
    }

    /**
     * A null mission, an empty id, a missing param or sensor list, or an endTime before startTime
     * makes the mission invalid; endTime equal to startTime passes.
     */
    private boolean isInvalidTask(Mission mission) {
        return mission == null || mission.missionId.length() < 1 || mission.param == null || mission.param.sensorType == null || mission.param.sensorType.isEmpty()
                || (mission.param.endTime < mission.param.startTime);
    }

    /**
     * Uses an empty user id and app version until register has set env. The file URL is built only
     * when path is non-null, which happens only on success. A null buildData result returns before
     * both the server post and the metrics. The post runs on the io scheduler and its result is
     * only logged, so processTask does not wait for it.
     */
    private void reportUploadResult(Mission mission, int fileUploadResult, String path, String message) {
        final SensorDataResult afreshInfo = new SensorDataResult(env == null ? "" : env
                .userId(), mission.missionId, fileUploadResult);
        afreshInfo.data = afreshInfo.buildData(mission.param.missionType, "Android", env == null ? "" : env.appVersion(), Build.VERSION.RELEASE, Build.BRAND, Build.MODEL,
                ServerClock.currentTimeMillis(), path == null ? null : MssManager.getInstance().getBaseUrl() + "/" + path);
        if (afreshInfo.data == null) {
            return;
        }
        final DataFishApi service = NetworkServiceSingleton.getInstance().create(DataFishApi.class);
        service.postSensorDataResult(afreshInfo).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(r -> {
                    logReportSuccess(fileUploadResult, r);
                }, e -> {
                    logReportError(mission, fileUploadResult, e);
                });
        if (fileUploadResult == CODE_UPLOAD_SUCCESS) {
            CarrierReporter.reportSensor("uploadSensorData_success", mission.missionId);
            MetricReporter.reportValue("qcsssd_salvage_task", 1L);
            MetricReporter.report("qcsssd_backToCatch_success");
        } else {
            CarrierReporter.reportSensor("uploadSensorData_fail", "code: " + fileUploadResult + ", message: " + message);
            MetricReporter.reportValue("qcsssd_salvage_task", 0L);
            EventLogger.logEvent("ssd_catchBack_error", "code: " + fileUploadResult, "message: " + message);
        }
    }

    private static void logReportSuccess(int res, Object result) {
        Logger.debug(TAG, "report result to server: code = " + res + ", with result = " + (result == null ? "NULL" : result.toString()));
    }

    private static void logReportError(Mission mission, int res, Throwable t) {
        Logger.debug(TAG, "failed to report result to server: " + (t == null ? "NULL" : t.toString()));
        CarrierReporter.reportNetError("resultReport", "{id: " + mission.missionId + ", fileUploadResult: " + res + "}", t == null ? "NULL" : t
                .toString());
    }

    /**
     * Builds the same strings as the success path, but with 0 found for each requested sensor.
     * Sensors [1, 2] over 60000 ms give {"acc": 60000, "gyro": 60000, } and {"acc": 0, "gyro": 0,
     * }.
     */
    private void reportFindFailure(String id, ArrayList<Integer> targets, long startTime, long endTime) {
        StringBuilder durationJsonStr = new StringBuilder("{");
        StringBuilder foundDurationJsonStr = new StringBuilder("{");
        long duration = endTime - startTime;
        for (int sensorType : targets) {
            switch (sensorType) {
                case SENSOR_ACC:
                    durationJsonStr.append("\"acc\": ").append(duration).append(", ");
                    foundDurationJsonStr.append("\"acc\": ").append(0).append(", ");
                    break;
                case SENSOR_GYRO:
                    durationJsonStr.append("\"gyro\": ").append(duration).append(", ");
                    foundDurationJsonStr.append("\"gyro\": ").append(0).append(", ");
                    break;
                case SENSOR_MAG:
                    durationJsonStr.append("\"mag\": ").append(duration).append(", ");
                    foundDurationJsonStr.append("\"mag\": ").append(0).append(", ");
                    break;
                default:
                    //NO-OP
            }
        }
        durationJsonStr.append("}");
        foundDurationJsonStr.append("}");

        CarrierReporter.reportSensor("findSensorData_fail", id, 0, null, null, durationJsonStr.toString(), foundDurationJsonStr.toString());
    }

    private DataFisher() {
    }

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and only once.
     */
    public static DataFisher getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DataFisher instance = new DataFisher();
    }
}
