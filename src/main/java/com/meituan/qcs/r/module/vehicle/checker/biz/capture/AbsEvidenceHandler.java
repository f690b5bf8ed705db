/*
 * Manages one camera evidence capture from start to server report. Its status moves from TO_DO to
 * DOING in startCapture, and from DOING to DONE in beginProcessing, while process is left to
 * subclasses. uploadEvidence then sends the file through MssUploader and, once a remote path
 * arrives, sendProof reports it through the Retrofit service. Each step emits a LogReporter event.
 * attach must run first, because every check requires evidenceDir to be set.
 */
package com.meituan.qcs.r.module.vehicle.checker.biz.capture;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.toolkit.RetryFunc;
import com.meituan.qcs.r.module.vehicle.checker.base.mss.MssException;
import com.meituan.qcs.r.module.vehicle.checker.base.mss.MssUploader;
import com.meituan.qcs.r.module.vehicle.checker.base.report.LogReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.FileUtils;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.IVehicleCheckerRetrofitService;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.ProofData;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public abstract class AbsEvidenceHandler {
    private static final String TAG = "vehicle_checker::" + AbsEvidenceHandler.class.getSimpleName();
    private static final String EVIDENCE_DIR = "vcEvidence";
    /**
     * These are static and not final, so every handler shares these two values, and uploadEvidence
     * and sendProof pass them to each RetryFunc.
     */
    private static int timeoutSeconds = 9;
    private static int retryTimes = 3;

    @IntDef({EvidenceType.AIO_EVIDENCE, EvidenceType.SCREEN_EVIDENCE})
    public @interface EvidenceType {
        int AIO_EVIDENCE = 0;
        int SCREEN_EVIDENCE = 1;
    }

    /**
     * Nothing in this class moves status back to TO_DO, so a handler can start one capture only.
     */
    @IntDef({HandlerStatus.TO_DO, HandlerStatus.DOING, HandlerStatus.DONE})
    public @interface HandlerStatus {
        int TO_DO = 0;
        int DOING = 1;
        int DONE = 2;
    }

    /**
     * 证据类型
     */
    private int evidenceType;

    /**
     * 目录
     */
    protected String evidenceDir;

    /**
     * 上下文
     */
    protected Context appContext;

    /**
     * 当前状态
     */
    protected volatile int status;

    /**
     * 照片路径
     */
    protected String evidencePath;

    /**
     * @param evidenceType 取景类型
     */
    public AbsEvidenceHandler(@EvidenceType int evidenceType) {
        this.evidenceType = evidenceType;
    }


    /**
     * This must be called before any other method, because isDirReady stays false until initDir
     * has set evidenceDir.
     */
    public void attach(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        initDir(context);
    }

    /**
     * 开始处理
     *
     * @param evidencePath path
     * @return true, 如果可以处理就返回true; false, 不能处理
     */
    public boolean startCapture(final String evidencePath) {
        boolean processingOk = false;
        // A capture is accepted only after attach, with a non-empty path, and only while the
        // handler is still TO_DO, so a second call while DOING or DONE returns false.
        if (isDirReady() && !TextUtils.isEmpty(evidencePath)
                && status == HandlerStatus.TO_DO) {

            status = HandlerStatus.DOING;
            this.evidencePath = evidencePath;
            processingOk = true;
        }
        //上报取景状态
        LogReporter.EvidenceReporter.reportStart(this.evidenceType, processingOk);
        return processingOk;
    }


    public abstract void process();

    /**
     * 回调，判断是否已经准备好
     *
     * @param image image
     * @return 是否已经准备好了
     */
    public boolean isReady(RawImage image) {
        // The frame itself is ignored, so readiness depends only on the directory and on the DOING
        // state.
        if (!isDirReady()) {
            return false;
        }

        return status == HandlerStatus.DOING;
    }


    /**
     * 开始进入处理阶段
     *
     * @return true, 已经把状态切换为 DONE
     */
    public boolean beginProcessing() {
        if (!isDirReady()) {
            return false;
        }
        // Only the first call after startCapture returns true, and later calls find DONE and fail,
        // so only one caller enters processing.
        if (status != HandlerStatus.DOING) {
            return false;
        }
        status = HandlerStatus.DONE;
        return true;
    }

    /**
     * 移出名下所有文件
     *
     * @param targetDir directory
     */
    public void clearDirectory(String targetDir) {
        // Only direct entries of the directory are deleted, and the result of each delete is
        // ignored.
        if (!isDirReady() || TextUtils.isEmpty(targetDir)) {
            return;
        }
        File targetFile = new File(targetDir);
        if (!(targetFile.exists() && targetFile.isDirectory())) {
            return;
        }

        File[] files = targetFile.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * 上传证据照片
     * 只有上传成功后，我们才会去上传证明
     *
     * @param evidencePath eviPath
     */
    public Subscription uploadEvidence(final String evidencePath, final String remoteKey) {
        AbsEvidenceHandler handler = this;
        // onErrorReturn runs before retryWhen. For MssException codes 1 and 2, handleUploadError
        // emits null, so onNext skips it and no retry happens. Any other error is rethrown and
        // reaches RetryFunc, and onError is reached only if that retry chain ends in an error.
        return MssUploader.getInstance()
                .uploadFile(remoteKey, evidencePath)
                .onErrorReturn(throwable -> handler.handleUploadError(evidencePath, throwable))
                .retryWhen(new RetryFunc(timeoutSeconds, retryTimes, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error(TAG, "onError() when upload evidence: " + throwable);
                        // The failure report carries the local path, because no remote path exists
                        // at this point.
                        LogReporter.EvidenceReporter.reportUploaded(
                                evidenceType, false, evidencePath,
                                throwable == null ? null : throwable.toString());
                    }

                    @Override
                    public void onNext(String remotePath) {
                        // A null emitted by handleUploadError also lands here, and this check
                        // filters it out, so that case is reported only once.
                        if (!TextUtils.isEmpty(remotePath)) {
                            LogReporter.EvidenceReporter.reportUploaded(
                                    evidenceType, true, remotePath, null);
                            //上传成功后删除本地文件
                            FileUtils.deleteFile(remoteKey);

                            // The proof is sent only after the upload has produced a non-empty
                            // remote path.
                            sendProof(remotePath);
                        }
                    }
                });
    }

    /**
     * 处理上传失败的场景
     */
    private String handleUploadError(String evidencePath, Throwable throwable) {
        Logger.error(TAG, "failed to upload evidence: " + throwable);
        if (throwable instanceof MssException) {
            MssException mssException = (MssException) throwable;
            int code = mssException.getCode();
            // For these two codes the failure is reported here and null is returned, so the stream
            // completes instead of erroring.
            if (code == 1 || code == 2) {
                LogReporter.EvidenceReporter.reportUploaded(evidenceType,
                        false, evidencePath, mssException.toString());
                return null;
            }
        }
        // The error is wrapped so that it stays an error and retryWhen can act on it.
        throw new IllegalStateException(throwable.getMessage(), throwable);
    }

    /**
     * 目录初始化
     *
     * @param context 上下文
     */
    private void initDir(@NonNull Context context) {
        // For example, a files dir of /data/app/files gives /data/app/files/vcEvidence, which is
        // created if absent.
        this.evidenceDir = context.getApplicationContext().getFilesDir().getAbsolutePath() +
                File.separator + EVIDENCE_DIR;
        FileUtils.getOrCreateFile(evidenceDir, true);
        // NOTE: 保证目录后面有分隔符
        this.evidenceDir += File.separator;
    }

    private boolean isDirReady() {
        return !TextUtils.isEmpty(this.evidenceDir);
    }

    /**
     * 向server汇报证据
     */
    private void sendProof(String remotePath) {
        // This sends the evidencePath field stored by startCapture, together with the type and the
        // remote path.
        NetworkServiceSingleton.getInstance().create(IVehicleCheckerRetrofitService.class)
                .uploadCarDiscrepancyProof(evidencePath, evidenceType, remotePath)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryFunc(timeoutSeconds, retryTimes, TimeUnit.SECONDS))
                .subscribe(new Subscriber<ProofData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error(TAG, "failed to report evidence record.");
                        // Reached after the RetryFunc chain ends in an error, and the failure is
                        // reported against the remote path.
                        LogReporter.EvidenceReporter.reportReported(evidenceType,
                                false, remotePath, throwable == null ? null : throwable.toString());
                    }

                    @Override
                    public void onNext(ProofData proofData) {
                        Logger.trace(TAG, "success to report evidence record.");
                        LogReporter.EvidenceReporter.reportReported(evidenceType,
                                true, remotePath, null);
                    }
                });
    }
}
