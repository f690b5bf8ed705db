/*
 * Uploads cached audio files through a fixed thread pool, keeping unsent .aac files encrypted and
 * queued for a later try. setDirPath must be called before startUpload, which otherwise returns
 * early. startUpload reads retry and timeout settings, points MssCacheUploader at the directory,
 * creates the executor, sets running and starts the FileCacheCleaner. uploadFile and
 * drainPendingQueue feed beans to submitTask, which decrypts encrypted beans with encryptBean and
 * runs UploadTask on the executor. The shared callback deletes a file and its encrypted twin after
 * success, and on onUploadFinished encrypts the .aac file and queues the encrypted copy.
 */
package com.meituan.mss;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.rtmp.base.XVoiceLog;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.encrypt.AesCipher;
import com.meituan.rtmp.base.encrypt.CipherKeyStore;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.util.FileUtils;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager implements FileUploader {
    /**
     * The holder defers creating the single instance until getInstance first runs, relying on
     * class initialization for thread safety.
     */
    private static final class SingletonHolder {
        private static UploadManager instance = new UploadManager();

        public static UploadManager get() {
            return instance;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.get();
    }

    private String dirPath;
    /**
     * Pool size for uploadExecutor; with 1, tasks run one at a time in submission order.
     */
    private int threadCount = 1;
    private ExecutorService uploadExecutor;
    /**
     * Holds encrypted copies queued by the callback until drainPendingQueue empties it.
     */
    private ConcurrentLinkedQueue<MssFileBean> pendingQueue;
    private int concurrency = 2;
    private CacheMode uploadParams;
    private FileCacheCleaner uploader;
    /**
     * volatile so a value written by stop or startUploading on one thread is seen by submitTask on
     * another; submissions are dropped while false.
     */
    private volatile boolean running = false;

    private UploadManager() {
        uploadParams = new CacheMode();
        pendingQueue = new ConcurrentLinkedQueue<>();
    }

    private MssUploadManager.UploadCallback callback = new MssUploadManager.UploadCallback() {
        @Override
        public void onUploadSucceeded(String fileId, MssFileBean bean) {
            if (bean == null) {
                return;
            }
            // The plain file is removed first; only .aac files have an encrypted twin, named by
            // replacing ".aac" with "_encrypt.aac", e.g. "a/1.aac" gives "a/1_encrypt.aac".
            File f = new File(bean.filePath);
            if (f.exists()) {
                f.delete();
            }
            if (TextUtils.isEmpty(bean.filePath)
                    || !bean.filePath.endsWith(".aac")) {
                return;
            }
            String encryptFilePath = bean.filePath
                    .replace(".aac", "_encrypt.aac");
            File encryptFile = new File(encryptFilePath);
            if (encryptFile.exists()) {
                boolean delete = encryptFile.delete();
                // The stored key is dropped only if the file actually went away, so a file left on
                // disk stays decryptable.
                if (delete) {
                    CipherKeyStore.getInstance().removeKey(encryptFilePath);
                }
                XVoiceLogger.logMssInfo("encryptFile delete:" + delete);
            }
        }

        @Override
        public void onUploadFinished(MssFileBean bean) {
            if (bean == null) {
                return;
            }
            // Keep the unsent .aac file encrypted and queue it for a later attempt
            if (!TextUtils.isEmpty(bean.filePath)
                    && bean.filePath.endsWith(".aac")) {
                String encryptFilePath = bean.filePath
                        .replace(".aac", "_encrypt.aac");
                File encryptFile = new File(encryptFilePath);
                // A fresh key and IV are generated for each file and saved under the encrypted
                // path, which is what loadKey looks up in encryptBean; the plain file is deleted
                // only once encryption succeeded.
                if (!encryptFile.exists()) {
                    long start = SystemClock.elapsedRealtime();
                    final byte[] keyIv = CipherKeyStore.getInstance().generateKey();
                    boolean encryptSuccess = AesCipher.encryptFile(bean.filePath, encryptFile.getParent(), encryptFile.getName(), keyIv);
                    long cost = SystemClock.elapsedRealtime() - start;
                    CacheStatistics.recordCrypt(encryptSuccess, cost, bean.streamId,
                            1, 0);
                    if (encryptSuccess) {
                        CipherKeyStore.getInstance().saveKey(encryptFilePath, keyIv);
                        FileUtils.deletePath(bean.filePath);
                    }
                    XVoiceLogger.logMssInfo("encrypt s:" + encryptSuccess + ",c:" + cost + ",f:" + encryptFilePath);
                } else {
                    // The encrypted copy already exists, so the plain decrypted copy is not kept.
                    FileUtils.deletePath(bean.filePath);
                }
                // Queued only if the encrypted copy exists, so a failed encryption leaves the
                // plain file on disk and nothing queued.
                if (encryptFile.exists()) {
                    addPendingBean(MssFileBean.create(bean.streamId, bean.subId, encryptFile.getAbsolutePath(), encryptFile.getName()));
                }
            }
        }
    };

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        // The base path is also pushed again in startUpload.
        MssCacheUploader.getInstance().setBasePath(dirPath);
    }

    @Override
    public void uploadFile(String streamId, String filePath) {
        uploadFileOrReport(streamId, filePath);
    }

    @Override
    public void drainPendingQueue() {
        try {
            // The count is taken before draining; a polled bean that submitTask drops (no
            // executor, missing file, not running) is not put back.
            CacheStatistics.recordPendingCount(pendingQueue.size());
            MssFileBean pendingBean;
            while ((pendingBean = pendingQueue.poll()) != null) {
                submitTask(pendingBean);
            }
        } catch (Exception e) {
            XVoiceLogger.logMssError("Mss onStreamConnectSuccess exception:" + (e.getCause() != null ? e.getCause().toString() : ""));
        }
    }

    private void addPendingBean(MssFileBean bean) {
        try {
            pendingQueue.offer(bean);
        } catch (Exception e) {
            XVoiceLogger.logMssError("addFailBean exception:" + (e.getCause() != null ? e.getCause().toString() : ""));
        }
    }

    @Override
    public void startUpload(String streamId) {
        if (TextUtils.isEmpty(this.dirPath)) {
            XVoiceLog.error("[upload] dir path is empty");
            return;
        }
        CacheStatistics.recordUploadStart(streamId);
        RtmpConfig rtmpConfig = ConfigManager.getInstance().getConfig();
        if (rtmpConfig != null) {
            // Only positive config values override defaults; fileUploadRetryCount becomes
            // uploadParams.mode, which startUploading copies into concurrency.
            if (rtmpConfig.fileUploadRetryCount > 0) {
                uploadParams.mode = rtmpConfig.fileUploadRetryCount;
            }
            if (rtmpConfig.platformConfig != null && rtmpConfig.platformConfig.audioSampleRate > 0) {
                MssCacheUploader.getInstance().setTimeout(rtmpConfig.platformConfig.audioSampleRate);
            }
        }
        // set basepath
        MssCacheUploader.getInstance().setBasePath(this.dirPath);
        // The cleaner, and in startUploading the executor, are created once and reused by later
        // startUpload calls.
        if (uploader == null) {
            uploader = new FileCacheCleaner();
        }
        startUploading(this.uploadParams);
    }

    private void startUploading(CacheMode mode) {
        if (uploadExecutor == null) {
            XVoiceLog.debug("[upload] init executor");
            uploadExecutor = Executors.newFixedThreadPool(threadCount);
        }
        if (mode != null && mode.mode > 0) {
            concurrency = mode.mode;
        }
        // running is set before the cleaner starts, so beans submitted from then on are accepted.
        running = true;
        uploader.start(this.dirPath);
    }

    public void uploadFileOrReport(String streamId, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);

        // An existing file is wrapped in a bean with no subId and submitted; a missing one is only
        // counted in statistics.
        if (file.exists()) {
            MssFileBean bean = MssFileBean.create(streamId, null, filePath, file.getName());
            if (bean == null) {
                return;
            }
            submitTask(bean);
        } else {
            CacheStatistics.recordMissingFile(streamId, filePath);
        }
    }

    public void upload(MssFileBean bean) {
        // Calls MssUploadManager directly, bypassing the executor and the running check, with the
        // bean passed through encryptBean first.
        MssUploadManager.getInstance().uploadFile(encryptBean(bean), callback);
    }

    private void submitTask(MssFileBean bean) {
        // Checks run in order: null bean or no executor yet, empty path, missing file, then
        // stopped state, which is the only case counted.
        if (bean == null || uploadExecutor == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.filePath)) {
            return;
        }
        File f = new File(bean.filePath);
        if (!f.exists()) {
            return;
        }
        if (!running) {
            CacheStatistics.recordNotRunning();
            return;
        }
        uploadExecutor.submit(new UploadTask(encryptBean(bean)));
    }

    // Decrypts an encrypted cache file back to its plain form before upload, retrying once
    private MssFileBean encryptBean(MssFileBean bean) {
        if (bean != null && bean.encrypt) {
            String filePath = bean.filePath;
            File file = new File(filePath);
            if (!file.exists()) {
                return bean;
            }
            // Every "_encrypt" is removed, e.g. "a/1_encrypt.aac" becomes "a/1.aac", reversing the
            // naming used in onUploadFinished.
            String desFilePath = filePath.replaceAll("_encrypt", "");
            File desFile = new File(desFilePath);
            long watcher = SystemClock.elapsedRealtime();
            // The same key and IV serve both decryption attempts.
            byte[] keyIv = CipherKeyStore.getInstance().loadKey(filePath);
            boolean descryptOk = AesCipher.decryptFile(filePath, desFile.getParent(), desFile.getName(), keyIv);
            long cost = SystemClock.elapsedRealtime() - watcher;
            CacheStatistics.recordCrypt(descryptOk, cost, bean.streamId,
                    2, 0);
            int retry = 0;
            if (!descryptOk) {
                retry = 1;
                watcher = SystemClock.elapsedRealtime();
                descryptOk = AesCipher.decryptFile(filePath, desFile.getParent(), desFile.getName(), keyIv);
                cost = SystemClock.elapsedRealtime() - watcher;
                CacheStatistics.recordCrypt(descryptOk, cost, bean.streamId,
                        2, 1);
            }
            // After two failures the partial output and the encrypted source are both deleted and
            // null is returned.
            if (!descryptOk) {
                FileUtils.deleteRecursive(desFile);
                FileUtils.deleteRecursive(file);
                return null;
            }
            XVoiceLogger.logMssInfo("s:" + descryptOk + "retry:" + retry + ",f:" + filePath);
            // The new bean points at the decrypted file, which the callback deletes together with
            // the encrypted twin on success.
            return MssFileBean.create(bean.streamId, bean.subId, desFile.getAbsolutePath(), desFile.getName());
        }
        return bean;
    }

    private class UploadTask implements Runnable {
        /**
         * The bean is already decrypted when the task is built, so decryption runs on the
         * submitting thread and only the upload runs on the executor.
         */
        private MssFileBean bean;

        public UploadTask(MssFileBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            MssUploadManager.getInstance().uploadFile(bean, callback);
        }
    }

    @Override
    public void stop() {
        CacheStatistics.recordStop();
        // Clearing running makes later submitTask calls drop their beans; the executor is not shut
        // down, so tasks already submitted still run.
        running = false;
        if (uploader != null) {
            uploader.stop();
        }
    }
}
