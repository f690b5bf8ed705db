/*
 * Runs single-request file uploads with a cap on how many run at once. upload validates the
 * request, derives a key from endpoint, bucket and object, and passes a new UploadCell to
 * schedule, which either starts it through one of two tunnels or parks it in the waiting map.
 * Tunnel callbacks lead to handleSuccess or handleFailure, which report metrics, call
 * onCellFinished to free the slot and promote or fail a waiting cell, then post the user callback
 * to the main thread. cancel and cancelAll only mark waiting cells; a canceled cell is failed when
 * onCellFinished reaches it.
 */
package com.meituan.android.mss.upload;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.ModelRedirectHolder;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.MssNetworkTunnel;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.starmanutils.Md5Utils;
import com.meituan.android.mss.utils.BucketValidator;
import com.meituan.android.mss.utils.ErrorCodeUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadManager {

    //STATUS of one upload cell
    public static final int STATUS_INIT = 0;
    /**
     * onCellFinished starts only waiting cells in READY and fails those in CANCELED, so these two
     * values decide what happens to a queued cell.
     */
    public static final int STATUS_READY = 1;
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_CANCELED = 5;

    private static final String TAG = "UploadManager";
    /**
     * Set by the constructor from its config's retryCount, which the tunnels also take as their
     * concurrency limit.
     */
    private int maxConcurrent = 5;
    private static final int DEFAULT_RETRY = 2;

    /**
     * Cells whose transfer has started, keyed by the upload key; its size is compared with
     * maxConcurrent to decide whether a new cell may start.
     */
    private Map<String, UploadCell> uploadingCells;
    /**
     * Queued cells; a ConcurrentHashMap iterates in hash order, not insertion order, so waiting
     * cells are promoted in no guaranteed order.
     */
    private Map<String, UploadCell> waitingCells;
    
    public static ChangeQuickRedirect patchRedirect;
    private MssNetworkTunnel staticTunnelClient;
    private RetrofitTunnel retrofitClient;

    private MssConfig config;

    /**
     * Bound to the main looper when the class loads; every user callback and progress event is
     * posted through it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Static forwards that let the anonymous transfer callback reach the private result handlers.
     */
    public static void notifySuccess(UploadManager uploadManager, UploadCell uploadCell, ModelRedirectHolder result) {
        uploadManager.handleSuccess(uploadCell, result);
    }

    public static void notifyFailure(UploadManager uploadManager, UploadCell uploadCell, ErrorWrapper error) {
        uploadManager.handleFailure(uploadCell, error);
    }

    /**
     * Both the concurrency cap and the config come from staticTunnelClient.model, so the static
     * tunnel client must be non-null even when uploads go through Retrofit.
     */
    public UploadManager(MssNetworkTunnel staticTunnelClient, RetrofitTunnel retrofitClient) {
        if (PatchProxy.isSupport(new Object[]{staticTunnelClient, retrofitClient}, this, patchRedirect, false, "ff87bf9047f8dddd8392a94635d9e199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{staticTunnelClient, retrofitClient}, this, patchRedirect, false, "ff87bf9047f8dddd8392a94635d9e199");
            return;
        }
        uploadingCells = new ConcurrentHashMap<>();
        waitingCells = new ConcurrentHashMap<>();
        this.staticTunnelClient = staticTunnelClient;
        this.retrofitClient = retrofitClient;
        maxConcurrent = staticTunnelClient.model.retryCount;
        config = staticTunnelClient.model;
    }

    /**
     * Validation failures call callback.onFailure right away on the caller's thread, unlike
     * results from a transfer, which arrive on the main thread.
     */
    public void upload(PutObjectRequest request, String filePath, Callback<UploadResult, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{request, filePath, callback}, this, patchRedirect, false, "d7105a0680ce708644d2a497c4b8601b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, filePath, callback}, this, patchRedirect, false, "d7105a0680ce708644d2a497c4b8601b");
            return;
        }

        // Checks run in the order bucket name (code 101), object key (102), then file existence
        // (also 102); the first failure returns.
        if (!BucketValidator.isValidBucketName(request.bucketName)) {
            ClientException cte = new ClientException(1, 101
                    , new IllegalArgumentException("bucket命名不规范"));
            ErrorWrapper eResult = new ErrorWrapper(cte, null);

            callback.onFailure(eResult);

            return;
        }

        if (!BucketValidator.isValidObjectKey(request.objectName)) {
            ClientException cte = new ClientException(1, 102
                    , new IllegalArgumentException("object命名不规范"));
            ErrorWrapper eResult = new ErrorWrapper(cte, null);

            callback.onFailure(eResult);
            return;
        }

        if (!new File(filePath).exists()) {

            ClientException cte = new ClientException(1, 102
                    , new IllegalArgumentException("待上传文件不存在"));
            ErrorWrapper eResult = new ErrorWrapper(cte, null);

            callback.onFailure(eResult);

            MssLogger.logInfo(TAG,"error upload file is not exist!!!");
            return;
        }


        // The key depends only on endpoint, bucket and object, so two requests for the same object
        // get the same key; cancel rebuilds it the same way.
        String uploadId = Md5Utils.md5(config.endpointHolder.resolveDefaultEndpoint() + "/" + request.bucketName + "/" + request.objectName);

        synchronized (this) {
            // A request whose key is already waiting or uploading is dropped here, and its
            // callback is never called.
            if (!uploadingCells.containsKey(uploadId) && !waitingCells.containsKey(uploadId)) {
                UploadCell uploadCell = new UploadCell(request, uploadId, filePath, callback);
                // queueTime is taken before scheduling, so reportMonitor's cost includes any time
                // spent waiting for a slot.
                uploadCell.queueTime = System.currentTimeMillis();
                schedule(uploadCell);
            }
        }
    }

    /**
     * 调度器
     *
     * @param uploadCell 单次上传信息
     */
    private synchronized void schedule(UploadCell uploadCell) {
        if (PatchProxy.isSupport(new Object[]{uploadCell}, this, patchRedirect, false, "933942ddce65ac387a43e8f0e92f64de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadCell}, this, patchRedirect, false, "933942ddce65ac387a43e8f0e92f64de");
            return;
        }

        String key = uploadCell.getKey();
        // With maxConcurrent of 5 and 5 cells uploading, a sixth cell is queued as READY until one
        // of them finishes.
        if (uploadingCells.size() < maxConcurrent) {
            uploadCell.setStatus(STATUS_UPLOADING);
            uploadingCells.put(key, uploadCell);

            // startUpload runs while the lock is held, so the tunnel's upload call is made under
            // it too.
            startUpload(uploadCell);
        } else {
            uploadCell.setStatus(STATUS_READY);
            waitingCells.put(key, uploadCell);

        }
    }

    private void startUpload(final UploadCell uploadCell) {
        if (PatchProxy.isSupport(new Object[]{uploadCell}, this, patchRedirect, false, "bdae85d7f80ac503ea94086228bd3cd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadCell}, this, patchRedirect, false, "bdae85d7f80ac503ea94086228bd3cd7");
            return;
        }

        final Callback callback = uploadCell.getCallback();
        final String filePath = uploadCell.getFilePath();

        File file = new File(filePath);
        // File.length returns 0 for a missing file, so a file deleted after validation is reported
        // with length 0.
        uploadCell.fileLength = file.length();

        // startTime marks when the transfer began, as opposed to queueTime, and the detail reports
        // measure from it.
        uploadCell.startTime = System.currentTimeMillis();
        uploadCell.request.filePath = filePath;

        MssNetworkTunnel.TransferCallback tc = new MssNetworkTunnel.TransferCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(long read, long count) {
                if (PatchProxy.isSupport(new Object[]{new Long(read), new Long(count)}, this, changeQuickRedirect, false, "8e374385be8dadb54f3d94fd2912fb10", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(read), new Long(count)}, this, changeQuickRedirect, false, "8e374385be8dadb54f3d94fd2912fb10");
                    return;
                }

                // Progress is posted to the main thread and delivered only when the user callback
                // also implements ProgressCallback.
                getMainHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a27b862dc0a8174b8886a1e4a8fe1dd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a27b862dc0a8174b8886a1e4a8fe1dd");
                            return;
                        }
                        if (callback instanceof ProgressCallback) {
                            ((ProgressCallback) callback).onProgress(read, count);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ModelRedirectHolder result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "ebdd0320336e91315c61001252d25d1c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "ebdd0320336e91315c61001252d25d1c");
                    return;
                }
                notifySuccess(UploadManager.this, uploadCell, result);

            }

            @Override
            public void onError(ErrorWrapper errorWrapper) {
                if (PatchProxy.isSupport(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "22f874d6209ba87dfadf31661f283ab2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "22f874d6209ba87dfadf31661f283ab2");
                    return;
                }
                // FAILED is set before notifyFailure, so handleFailure reports the tunnel's error
                // code rather than the cancel code -5001.
                uploadCell.setStatus(STATUS_FAILED);
                notifyFailure(UploadManager.this, uploadCell, errorWrapper);
            }


        };

        //如果配置静态隧道，则使用静态隧道上传

        if (com.meituan.android.mss.MssConfig.useStaticTunnel) {
            MssLogger.logInfo(TAG, "upload with statictunnel");
            staticTunnelClient.upload(uploadCell, tc);
            // The flag records which tunnel handled the cell so the detail report in the result
            // handlers can tell them apart.
            uploadCell.useStaticTunnel = true;
        } else {
            MssLogger.logInfo(TAG, "upload with retrofit");
            retrofitClient.upload(uploadCell, tc);
            uploadCell.useStaticTunnel = false;
        }
    }

    /**
     * Process when a cell upload done, successed or failed.
     *
     * @param uploadCell the finished cell
     */
    private synchronized void onCellFinished(UploadCell uploadCell) {
        if (PatchProxy.isSupport(new Object[]{uploadCell}, this, patchRedirect, false, "14425edb620fdba48672f00ea19a6499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadCell}, this, patchRedirect, false, "14425edb620fdba48672f00ea19a6499");
            return;
        }
        MssLogger.logLegacy(TAG, "upload finish, uploadCell id :" + uploadCell.getKey() + ";status:" + uploadCell.status);
        // Removing the finished cell frees its slot before any waiting cell is promoted.
        uploadingCells.remove(uploadCell.getKey());

        if (waitingCells.size() <= 0) {
            return;
        }

        Iterator<String> it = waitingCells.keySet().iterator();
        UploadCell ready;
        while (it.hasNext()) {
            String key = it.next();

            // Each visited cell is taken out of the queue whatever its status, so a cell in a
            // state other than READY or CANCELED is dropped without a callback.
            ready = waitingCells.remove(key);

            // remove returns null when the key is no longer present; that key is skipped.
            if (ready == null) {
                continue;
            }

            if (ready.getStatus() == STATUS_READY) {
                ready.setStatus(STATUS_UPLOADING);
                uploadingCells.put(key, ready);

                startUpload(ready);

                // At most one waiting cell is promoted per finished cell, which keeps the number
                // uploading at or below maxConcurrent.
                break;
            } else if (ready.getStatus() == STATUS_CANCELED) {
                MssLogger.logInfo(TAG, "ready cell is canceled, trigger fail");
                // The canceled cell never started, so its startTime is 0 and handleFailure skips
                // the detail report; only reportMonitor records it, with code -5001.
                ClientException cte = new ClientException("Upload Canceled");
                ErrorWrapper error = new ErrorWrapper(cte, null);
                // This re-enters onCellFinished under the same reentrant lock, and that nested
                // call walks the remaining waiting cells itself, so this loop stops here.
                handleFailure(ready, error);
                break;
            }
        }
    }

    /**
     * 设置单个上传的取消状态，
     */
    public synchronized void cancel(PutObjectRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "6f82e5cb02bf00c5ed0b202293c5e924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "6f82e5cb02bf00c5ed0b202293c5e924");
            return;
        }

        // An empty queue means nothing can be canceled; cells already uploading are never affected
        // by cancel.
        if (waitingCells.size() <= 0) {
            return;
        }


        // Built the same way as in upload, so a request for the same endpoint, bucket and object
        // finds the queued cell.
        String key = Md5Utils.md5(config.endpointHolder.resolveDefaultEndpoint() + "/" + request.bucketName + "/" + request.objectName);

        UploadCell cellWaiting = waitingCells.get(key);

        // Only marks the cell; it stays queued until onCellFinished reaches it and fails it with
        // "Upload Canceled".
        if (cellWaiting != null) {
            MssLogger.logInfo(TAG, "set request cancel:" + cellWaiting.getObjectKey());
            cellWaiting.setStatus(STATUS_CANCELED);
        }

    }

    public synchronized void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b2f275affaf29ed060f93fc23901d91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b2f275affaf29ed060f93fc23901d91");
            return;
        }
        MssLogger.logInfo(TAG, "set all cell cancel:" + waitingCells.size());
        if (waitingCells.size() <= 0) {
            return;
        }

        Iterator<String> it = waitingCells.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Every waiting cell is marked CANCELED; each is failed later, one per pass of
            // onCellFinished, when a running upload finishes.
            waitingCells.get(key).setStatus(STATUS_CANCELED);
        }
    }

    private void reportMonitor(UploadCell uploadCell, int code) {
        if (PatchProxy.isSupport(new Object[]{uploadCell, new Integer(code)}, this, patchRedirect, false, "7f97f4a39f6f5240b968957d8c9818ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadCell, new Integer(code)}, this, patchRedirect, false, "7f97f4a39f6f5240b968957d8c9818ab");
            return;
        }

        // A cell with queueTime 0 also skips the report in the check below.
        if (uploadCell == null) {
            return;
        }
        // 排除超时导致的失败上报
        int costTime = (int) (System.currentTimeMillis() - uploadCell.queueTime);
        // With queueTime at 1000, the current time at 4500 and timeoutLimit 3, costTime is 3500
        // ms, above the 3000 ms limit, so nothing is reported.
        if (uploadCell.queueTime > 0 && costTime <= com.meituan.android.mss.MssConfig.timeoutLimit * 1000) {
            MssMonitor.reportPageView("s3_simple_upload", code, (int) uploadCell.getFileLength(), 0, costTime);

        }
    }

    /**
     * 多线程：上传成功结果集回调
     */
    private void handleSuccess(final UploadCell uploadCell, final ModelRedirectHolder result) {
        if (PatchProxy.isSupport(new Object[]{uploadCell, result}, this, patchRedirect, false, "0a3aac10175e6e3ba4d0b0b27409c838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadCell, result}, this, patchRedirect, false, "0a3aac10175e6e3ba4d0b0b27409c838");
            return;
        }

        uploadCell.setStatus(STATUS_SUCCESS);
        //监控上报
        this.reportMonitor(uploadCell, 200);
        // Measured from startTime rather than queueTime, so queue wait is not counted in the
        // detail report.
        long costTime = System.currentTimeMillis() - uploadCell.startTime;
        // 排除超时导致的失败上报
        if (uploadCell.startTime > 0 && costTime <= com.meituan.android.mss.MssConfig.timeoutLimit * 1000) {
            MssMonitor.reportUploadDetail(UrlUtils.replaceDefault(retrofitClient.getBasePath(), uploadCell.bucket), "s3_simple_upload", "200", uploadCell.fileLength, costTime, uploadCell.useStaticTunnel);

        }
        // The slot is freed and the next waiting cell started before the user's success callback
        // is posted.
        onCellFinished(uploadCell);

        MAIN_HANDLER.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d51c6f7e9e2b4d672541743b3f6b9380", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d51c6f7e9e2b4d672541743b3f6b9380");
                    return;
                }
                // The callback runs on the main thread; a null callback is skipped.
                if (uploadCell.getCallback() != null)
                    uploadCell.getCallback().onSuccess(result);

            }
        });
    }

    /**
     * 多线程：上传失败结果集回调，
     */
    private void handleFailure(final UploadCell uploadCell, final ErrorWrapper error) {
        if (PatchProxy.isSupport(new Object[]{uploadCell, error}, this, patchRedirect, false, "4bb013c6c62016125911e64d771e23a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadCell, error}, this, patchRedirect, false, "4bb013c6c62016125911e64d771e23a7");
            return;
        }

        //uploadCannel
        this.reportMonitor(uploadCell, uploadCell.getStatus() == STATUS_CANCELED ? -5001 : ErrorCodeUtils.getErrorCode(error));
        // For a canceled waiting cell startTime is still 0, so the check below skips the detail
        // report.
        long costTime = System.currentTimeMillis() - uploadCell.startTime;
        if (uploadCell.startTime > 0 && costTime <= com.meituan.android.mss.MssConfig.timeoutLimit * 1000) {
            MssMonitor.reportUploadDetail(UrlUtils.replaceDefault(retrofitClient.getBasePath(), uploadCell.bucket), "s3_simple_upload", ErrorCodeUtils.describeError(error), uploadCell.fileLength, costTime, uploadCell.useStaticTunnel);
        }
        // Logged before onCellFinished, which for a canceled cell can call handleFailure again for
        // the next canceled one.
        MssLogger.logInfo(TAG, "upload fail msg: " + error.toString());
        // As in handleSuccess, the queue moves on before the failure is delivered to the user.
        onCellFinished(uploadCell);
        MAIN_HANDLER.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cf17c87afb9897d1fe01526dac10c28", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cf17c87afb9897d1fe01526dac10c28");
                    return;
                }
                // Failure is delivered on the main thread, after any promotion done by
                // onCellFinished.
                if (uploadCell.getCallback() != null)
                    uploadCell.getCallback().onFailure(error);

            }
        });
    }
}
