/*
 * Drives a camera scan session that checks a vehicle's photo and uploads a snapshot as evidence
 * when the plate is recognised. initParams parses the task JSON and requests cheating status and
 * config from the server. A successful reply resets state and starts a one-shot timeout timer.
 * Each camera frame goes to onFrame, which may hand it to evidence recorders and, through
 * processFrame's gates, to the view. Results come back through onInspected (local inspection) or
 * onRecognized (remote recognition), and they release or keep the single in-flight slot held by
 * mIsFrameProcessing. A successful remote result saves the image, uploads it and ends the session
 * through retry().
 */
package com.meituan.qcs.r.module.vehicle.checker.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.edfu.cardscanner.inspect.FrameCache;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.toolkit.RetryFunc;
import com.meituan.qcs.r.module.vehicle.checker.R;
import com.meituan.qcs.r.module.vehicle.checker.base.mss.MssUploader;
import com.meituan.qcs.r.module.vehicle.checker.base.report.LogReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.report.StaticsReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.BitmapSaver;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.FileUtils;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureController;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureTaskManager;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.IVehicleCheckerRetrofitService;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.CheatWithConfigData;
import com.meituan.qcs.r.module.vehicle.checker.model.ConfigModel;
import com.meituan.qcs.r.module.vehicle.checker.model.ImageConfigModel;
import com.meituan.qcs.r.module.vehicle.checker.model.InitializerParams;
import com.meituan.qcs.r.module.vehicle.checker.model.PandaResultInfo;
import com.meituan.qcs.r.module.vehicle.checker.view.CheckerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class VCScanMaskPresenterImpl implements CheckerPresenter {

    private static final String TAG = "vehicle_checker::" + VCScanMaskPresenterImpl.class.getSimpleName();
    /**
     * Used only by logResult, which writes through android.util.Log rather than Logger.
     */
    private static final String DEBUG_TAG = "vehicle_checker_debug::" + VCScanMaskPresenterImpl.class.getSimpleName();

    /**
     * Retry count handed to RetryFunc for the server config request.
     */
    private static final int AIO_RETRY_COUNT = 9;

    /**
     * Delay handed to RetryFunc by both the config request and the evidence upload.
     */
    private static final int RETRY_DELAY_SECONDS = 3;
    /**
     * Minimum gap between two frames accepted by processFrame.
     */
    private static final int MIN_FRAME_INTERVAL_MS = 1000;
    /**
     * Number of failed local inspections that triggers the algorithm error. The counter is reset
     * only in resetState, so the failures need not be consecutive.
     */
    private static final int CUMULATIVE_FAIL_LIMIT = 10;
    /**
     * How long after mStartTime the do-not-shake tip may first be shown.
     */
    private static final int SHAKE_WINDOW_MS = 10000;

    /**
     * Error kinds passed to view.showError. ALGORITHM_FAIL covers model load failure, the local
     * failure limit and a failed config request. LONG_TIME_FAIL is used once the timeout count
     * reaches the configured limit.
     */
    public @interface textType {
        int ALGORITHM_FAIL = 0;
        int LONG_TIME_FAIL = 1;
    }

    private Gson mGson = new Gson();


    /**
     * Every callback re-reads this weak reference and returns early when the view is gone.
     */
    private WeakReference<CheckerView> mViewRef;
    /**
     * Each subscription is cancelled by its unsubscribe helper before it is replaced, so at most
     * one of each kind is active.
     */
    private Subscription mAioSubscription;
    private Subscription mTimerSubscription;
    private Subscription mUploadSubscription;

    /**
     * Receives every non-empty frame while mAioCheating is set.
     */
    private CaptureController mEvidenceCapturer;
    /**
     * Receives every non-empty frame once startLocalCheat has run.
     */
    private CaptureTaskManager mFrameRecorder;
    /**
     * Set only when the constructor gets a non-null activity.
     */
    private String mEvidenceDir;

    private String mTaskId;

    /**
     * Set to 1 by resetState and incremented by each stop(). Each timer tick compares it with
     * ConfigModel.getCumulativeTimeoutTimes.
     */
    private AtomicInteger mTimeoutCount = new AtomicInteger(0);

    private AtomicInteger mAlgorithmFailCount = new AtomicInteger(0);
    /**
     * Makes the AIO toast appear only once per resetState.
     */
    private volatile boolean mAioToastShown;

    private volatile boolean mAioCheating;

    /**
     * Master gate for processFrame. It is cleared by a timer tick or a terminal error, and set by
     * resetState and stop.
     */
    private volatile boolean mNeedCapture;

    /**
     * Allows only one frame in flight. Result paths clear it, except a recognised local result and
     * a started upload, which keep the slot held.
     */
    private volatile boolean mIsFrameProcessing;

    /**
     * Once set, this flag is not cleared anywhere in this class, so recording starts at most once
     * per presenter.
     */
    private volatile boolean mLocalCheatStarted;

    private volatile long mStartTime;

    /**
     * Stays 0 until the first frame is accepted, so that frame skips the interval check.
     */
    private volatile long mLastFrameTime;

    //摇一摇提示
    private volatile boolean mShakeChecked;
    /**
     * The same FrameCache is reused for every accepted frame before it is shown.
     */
    private FrameCache mInspectImageSource = new FrameCache();
    private StringBuilder mLogBuilder = new StringBuilder();

    /**
     * Stays true until the first frame reaches view.showFrame. While it is true, countEvent
     * tallies skip reasons and retry() reports them.
     */
    private volatile boolean mReportEnabled = true;

    /**
     * Maps each skip reason from countEvent to the number of times it occurred.
     */
    private Map<String, Object> mDebugInfo = new ConcurrentHashMap<>();

    public VCScanMaskPresenterImpl(CheckerView view, FragmentActivity activity) {
        mViewRef = new WeakReference<>(view);
        mEvidenceCapturer = CaptureController.getInstance();
        mFrameRecorder = CaptureTaskManager.getInstance();
        if (activity != null) {
            // Evidence snapshots are saved under "vcEvidence/" in the app's private files
            // directory.
            mEvidenceDir = activity.getApplicationContext().getFilesDir().getAbsolutePath()
                    + File.separator + "vcEvidence" + File.separator;
        }
    }

    /**
     * 接受并处理外面传进来的参数
     *
     * @param jsonParam json
     */
    @Override
    public void initParams(String jsonParam) {
        // Empty input is rejected before Gson parses it, so no request is made.
        if (TextUtils.isEmpty(jsonParam)) {
            Logger.error(TAG, "wrong parameter!!!");
            return;
        }
        Logger.trace(TAG, "param: " + jsonParam);
        // Gson returns null for a JSON "null" body, and the else branch handles that case.
        InitializerParams params = mGson.fromJson(jsonParam, InitializerParams.class);
        if (params != null){
            mTaskId = params.getTaskId();
            // Image limits and report parameters are set globally before the config request goes
            // out.
            ImageConfigModel.setImageConfig(params.getMaxHeight(), params.getMaxWidth(), params.getQuality());
            StaticsReporter.putCommonParams(params.getOrderId(), params.getTaskId());
            LogReporter.KeyPointReporter.startTask(params.getTaskId(), params.getOrderId(), params.getPlateNo());
        } else {
            Logger.error(TAG, "wrong parameter!!!");
            return;
        }
        // 用车牌号和任务ID请求AIO检测结果和配置
        requestAioCheck(params.getPlateNo(), mTaskId);
    }

    @Override
    public void onFrame(RawImage frame) {
        // Frames without data are dropped entirely and are not even recorded as evidence.
        if (frame == null || frame.m_jDataObj == null) {
            return;
        }
        // Both recorders receive frames no matter what processFrame later decides.
        if (mAioCheating) {
            mEvidenceCapturer.addFrame(frame);
        }
        if (mLocalCheatStarted) {
            mFrameRecorder.addFrame(frame);
        }
        processFrame(frame);
    }

    @Override
    public void start() {
        // Cancelling first keeps only one timer running.
        unsubscribeTimer();
        long timerSeconds = ConfigModel.getSingleTimeoutSeconds();
        // The first tick arrives after timerSeconds, and onNext cancels the timer, so it fires
        // once until stop() restarts it.
        mTimerSubscription = Observable.interval(timerSeconds, timerSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        CheckerView view = mViewRef.get();
                        if (view == null){
                            return;
                        }
                        // Stops accepting frames until stop() re-enables capture.
                        mNeedCapture = false;
                        // Example with a configured limit of 3: after resetState the count is 1,
                        // so the tick shows a tip; stop() makes it 2, another tip; the next stop()
                        // makes it 3, and that tick shows LONG_TIME_FAIL.
                        if (mTimeoutCount.get() >= ConfigModel.getCumulativeTimeoutTimes()) {
                            view.showError(textType.LONG_TIME_FAIL);
                            LogReporter.KeyPointReporter.reportTimeout("长时间未通过识别");
                        } else {
                            view.showTipRes(mTimeoutCount.get());
                            LogReporter.KeyPointReporter.reportTimeout("单次识别超时");
                        }
                        cancelTimer();
                    }
                });
    }

    private void cancelTimer() {
        unsubscribeTimer();
    }

    @Override
    public void stop() {
        // The count is incremented before start(), so the next tick sees the new value.
        mTimeoutCount.incrementAndGet();
        start();
        mNeedCapture = true;
        // Releases a slot that may still be held by a frame whose result never arrived.
        mIsFrameProcessing = false;
    }

    @Override
    public void retry() {
        // Tears down the timer, the upload and the config request. Debug counts are reported only
        // if no frame ever reached the view.
        cancelTimer();
        release();
        unsubscribeAio();
        if (mReportEnabled && !mDebugInfo.isEmpty()) {
            LogReporter.KeyPointReporter.reportException(mDebugInfo);
        }
    }

    @Override
    public void release() {
        unsubscribeUpload();
    }

    @Override
    public void setTorchEnabled(boolean enabled) {
        // Stored for adjustShakeInfo. While it is true, local codes 3 and 4 are not rewritten into
        // the shake warning.
        mShakeChecked = enabled;
    }

    @Override
    public void onRecognized(RecognizeResult recognizeResult) {
        CheckerView view = mViewRef.get();
        if (view == null) {
            mIsFrameProcessing = false;
            return;
        }
        // Code -1 is terminal and code 0 is parsed. Any other code, or a null result, shows the
        // OCR failure status and frees the slot.
        if (recognizeResult != null && recognizeResult.code == -1) {
            cancelTimer();
            mNeedCapture = false;
            view.showError(textType.ALGORITHM_FAIL);
            LogReporter.KeyPointReporter.reportTimeout("MPanda模型加载失败");
        } else if (recognizeResult != null && recognizeResult.code == 0) {
            handleRemoteResult(recognizeResult);
        } else {
            view.setStatus(R.string.toast_ocr_failure);
            // 识别失败
            mIsFrameProcessing = false;
        }
    }

    @Override
    public void onInspected(RawImage frame, MultiInspectResult inspectResult) {
        // A null or empty result, or a non-zero code, all count toward CUMULATIVE_FAIL_LIMIT.
        if (inspectResult == null || inspectResult.result == null || inspectResult.result.isEmpty() ||
                inspectResult.code != 0) {
            onAlgorithmFail();
        } else {
            handleLocalResult(frame, inspectResult.result);
        }
    }

    private void requestAioCheck(String plateNo, String taskId) {
        // Cancels any earlier request so that only the latest reply applies config.
        unsubscribeAio();
        mAioSubscription = NetworkServiceSingleton.getInstance()
                .create(IVehicleCheckerRetrofitService.class)
                .checkAIOCheatingWithConfig(plateNo, taskId)
                .retryWhen(new RetryFunc(AIO_RETRY_COUNT, RETRY_DELAY_SECONDS,
                        TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheatWithConfigData>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug(TAG, "onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the retried request still fails, and also from onNext when
                        // the body is null.
                        CheckerView view = mViewRef.get();
                        if (view != null) {
                            view.showError(textType.ALGORITHM_FAIL);
                            LogReporter.KeyPointReporter.reportTimeout("调用AIO接口超时");
                        }
                        Logger.error(TAG, "onError(): " + e.getMessage());
                        LogReporter.KeyPointReporter.reportConfigError(null, e);
                    }

                    @Override
                    public void onNext(CheatWithConfigData data) {
                        if (data == null) {
                            onError(new IllegalStateException("data is null"));
                        } else {
                            // Config is stored first because processFrame reads getAioBlock and
                            // start() reads the timeout length from ConfigModel.
                            ConfigModel.setConfig(data);
                            applyAioCheating(data.aioCheating, taskId);
                            resetState();
                            start();
                            LogReporter.KeyPointReporter.reportConfigError(data, null);
                        }
                    }
                });
    }

    /**
     * Begins a fresh attempt. The timeout count starts at 1, so the first timeout tip receives 1.
     */
    private void resetState() {
        mAioToastShown = false;
        mNeedCapture = true;
        mAlgorithmFailCount.set(0);
        mTimeoutCount.set(1);
        mStartTime = ServerClock.currentTimeMillis();
    }

    private void applyAioCheating(boolean aioCheating, String taskId) {
        // The flag is recorded even when the view is gone, so frames still skip to the AIO block
        // in processFrame.
        mAioCheating = aioCheating;
        if (!aioCheating) {
            return;
        }
        CheckerView view = mViewRef.get();
        if (view == null) {
            return;
        }

        mEvidenceCapturer.reset();
        mEvidenceCapturer.setFinished(false);
        mEvidenceCapturer.start(taskId);
    }

    private void startLocalCheat(String taskId) {
        if (mLocalCheatStarted) {
            return;
        }
        // The flag is set before the view check, so a missing view still prevents a later start.
        mLocalCheatStarted = true;
        CheckerView view = mViewRef.get();
        if (view == null) {
            return;
        }

        mFrameRecorder.reset();
        mFrameRecorder.prepare();
        mFrameRecorder.start(taskId);
    }

    private void processFrame(RawImage frame) {
        // The gates run in order: capture disabled, a frame already in flight, no view, AIO block,
        // then frame interval. Each rejection is counted under its own reason.
        if (!mNeedCapture) {
            countEvent("mNeedCapture = false");
            return;
        }
        if (mIsFrameProcessing) {
            countEvent("mIsFrameProcessing = true");
            return;
        }
        mIsFrameProcessing = true;
        CheckerView view = mViewRef.get();
        if (view == null) {
            mIsFrameProcessing = false;
            countEvent("view = null");
            return;
        }
        // With the AIO block active, no frame reaches the view. The timer is cancelled, so no
        // timeout error appears.
        if (mAioCheating && ConfigModel.getAioBlock()) {
            if (!mAioToastShown) {
                view.setStatus(R.string.toast_AIO);
                mAioToastShown = true;
            }
            // 使用AIO作弊
            cancelTimer();
            mIsFrameProcessing = false;
            countEvent("AIO");
            return;
        }

        long curTime = ServerClock.currentTimeMillis();
        // Example: last accepted frame at 10000 ms and now 10600 ms gives 600 < 1000, so the frame
        // is skipped. At 11000 ms it passes.
        if (mLastFrameTime != 0 && curTime - mLastFrameTime < MIN_FRAME_INTERVAL_MS) {
            // 限制帧间隔;
            countEvent("Invalid time duration");
            mIsFrameProcessing = false;
            return;
        }
        mLastFrameTime = curTime;

        mInspectImageSource.copyFrom(frame);
        view.showFrame(mInspectImageSource.getImage());
        // From here on, skip reasons are no longer counted or reported.
        mReportEnabled = false;
    }

    private void countEvent(String eventName) {
        if (mReportEnabled) {
            // Counts are stored as boxed Integers behind Object and are unboxed by the cast.
            int count = 0;
            if (mDebugInfo.containsKey(eventName)) {
                count = (int) mDebugInfo.get(eventName);
            }
            mDebugInfo.put(eventName, count + 1);
        }
    }

    private void onAlgorithmFail() {
        // Example: the 10th failure shows the error, and every later failure while the count is at
        // least 10 shows it again.
        if (mAlgorithmFailCount.incrementAndGet() >= CUMULATIVE_FAIL_LIMIT) {
            cancelTimer();
            mNeedCapture = false;
            CheckerView view = mViewRef.get();
            if (view != null) {
                view.showError(textType.ALGORITHM_FAIL);
                LogReporter.KeyPointReporter.reportTimeout("调用MPanda本地算法失败");
            }
        }
        mIsFrameProcessing = false;
    }

    private void handleLocalResult(RawImage rawImage, Map<Integer, PartInspectResult> resultMap) {
        CheckerView view = mViewRef.get();
        // A missing view or empty map only frees the slot.
        if (resultMap == null || resultMap.isEmpty() || view == null) {
            mIsFrameProcessing = false;
            return;
        }
        PandaResultInfo pandaResultInfo = PandaResultInfo.createFromLocal(resultMap,
                ConfigModel.getScreenShotBlock());
        if (pandaResultInfo != null && !pandaResultInfo.isRecognized()) {
            // Code 2 starts recording frames with the frame recorder, and the tip logic still
            // runs.
            if (pandaResultInfo.getCode() == 2) {
                startLocalCheat(mTaskId);
            }
            // A message of 0 means there is no tip to show or log.
            if (pandaResultInfo.getMessage() != 0) {
                // Runs before the code-8 check, because it can turn code 3 or 4 into 8.
                adjustShakeInfo(pandaResultInfo);
                if (pandaResultInfo.getCode() == 8) {
                    showShakeWarning(view);
                } else {
                    view.showTip(pandaResultInfo.getMessage(), "[LOCAL]");
                }
                logResult(resultMap, pandaResultInfo);
            }
            mIsFrameProcessing = false;
        } else {
            // A recognised result keeps mIsFrameProcessing set, so no further frame is processed
            // until another path clears it.
            view.showPreview(rawImage);
        }
    }

    private void adjustShakeInfo(PandaResultInfo pandaResultInfo) {
        // Example: code 4 with mShakeChecked false becomes code 8 with the do-not-shake message.
        // With mShakeChecked true it is left unchanged.
        if ((pandaResultInfo.getCode() == 4
                || pandaResultInfo.getCode() == 3)
                && !mShakeChecked) {
            pandaResultInfo.code = 8;
            pandaResultInfo.message = R.string.toast_do_not_shake;
        }
    }

    private void showShakeWarning(CheckerView view) {
        long curTime = ServerClock.currentTimeMillis();
        // Example: with mStartTime at 5000, a warning at 12000 gives 7000 < 10000 and is dropped
        // silently; at 15000 it is shown.
        if ((mStartTime != 0 && (curTime - mStartTime) >= SHAKE_WINDOW_MS)) {
            view.showTip(R.string.toast_do_not_shake, "[LOCAL]");
        }
    }

    private void logResult(Map<Integer, PartInspectResult> result, PandaResultInfo pandaResultInfo) {
        CheckerView view = mViewRef.get();
        if (result.isEmpty() || view == null || view.getContext() == null) {
            return;
        }
        // The shared builder is cleared first, and null part results are skipped.
        mLogBuilder.setLength(0);
        mLogBuilder.append("\n");
        Set<Integer> keySet = result.keySet();
        for (Integer key : keySet) {
            PartInspectResult partInspectResult = result.get(key);
            if (partInspectResult == null) {
                continue;
            }
            mLogBuilder.append(partInspectResult.toString()).append("\n");
        }
        mLogBuilder.append(pandaResultInfo.toString()).append("\n");
        Log.d(DEBUG_TAG, mLogBuilder.toString());
    }

    private void handleRemoteResult(RecognizeResult recognizeResult) {
        // Anything other than a non-empty Map releases the slot without a tip.
        if (!(recognizeResult.recResult instanceof Map) || ((Map) recognizeResult.recResult).isEmpty()) {
            mIsFrameProcessing = false;
            return;
        }
        PandaResultInfo pandaResultInfo = PandaResultInfo.createFromRemote((Map) recognizeResult.recResult,
                ConfigModel.getScreenShotBlock());
        CheckerView view = mViewRef.get();
        if (pandaResultInfo == null || view == null) {
            mIsFrameProcessing = false;
            return;
        }
        // A recognised result with an empty plate falls through to the last branch, which frees
        // the slot without a tip.
        if (pandaResultInfo.isRecognized() && !TextUtils.isEmpty(pandaResultInfo.getVehiclePlateNumber())) {
            view.setProgress(R.string.alert_title_uploading);
            long timestamp = ServerClock.currentTimeMillis();
            String filename = "snap" + timestamp + ".jpg";
            // Example: timestamp 1234 saves "snap1234.jpg" in mEvidenceDir.
            boolean result = BitmapSaver.saveBitmap(recognizeResult.image, mEvidenceDir, filename);
            if (result) {
                uploadEvidence(timestamp, mEvidenceDir + filename, pandaResultInfo.getVehiclePlateNumber());
            } else {
                // Nothing is uploaded, so the uploading progress is taken down again.
                view.showScanning();
                mIsFrameProcessing = false;
            }
        } else if (!pandaResultInfo.isRecognized()) {
            if (pandaResultInfo.getCode() == 2) {
                startLocalCheat(mTaskId);
            }

            if (pandaResultInfo.getMessage() != 0) {
                view.showTip(pandaResultInfo.getMessage(), "[REMOTE]");
            }
            mIsFrameProcessing = false;
        } else {
            mIsFrameProcessing = false;
        }
    }

    /**
     * 将识别成功的截图上传到mss服务器
     */
    private void uploadEvidence(final long timestamp, final String filePath, final String vehiclePlateNumber) {
        unsubscribeUpload();
        // Example: task "t1" and timestamp 1234 give the remote key "snap/t1_1234.jpg".
        String ossId = "snap/" + mTaskId + "_" + timestamp + ".jpg";

        // Integer.MAX_VALUE is passed as the retry count. The slot stays held during the upload,
        // so scanning pauses.
        mUploadSubscription = MssUploader.getInstance()
                .uploadFile(filePath, ossId)
                .retryWhen(new RetryFunc(Integer.MAX_VALUE, RETRY_DELAY_SECONDS,
                        TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(String url) {
                        CheckerView view = mViewRef.get();
                        Logger.trace(TAG, "url: " + url + ", vehiclePlateNumber: " + vehiclePlateNumber);
                        if (view != null) {
                            // The session ends only after a URL comes back: the result is
                            // reported, the local file is deleted, and retry() tears everything
                            // down.
                            view.reportStop("识别成功", false, url, vehiclePlateNumber);
                        }
                        FileUtils.deleteFile(filePath);
                        retry();

                    }
                });
    }

    private void unsubscribeTimer() {
        // An already-unsubscribed subscription is left in the field as it is, and only an active
        // one is cancelled and cleared.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }

    }

    private void unsubscribeAio() {
        if (mAioSubscription != null && !mAioSubscription.isUnsubscribed()) {
            mAioSubscription.unsubscribe();
            mAioSubscription = null;
        }
    }

    private void unsubscribeUpload() {
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
            mUploadSubscription = null;
        }

    }
}
