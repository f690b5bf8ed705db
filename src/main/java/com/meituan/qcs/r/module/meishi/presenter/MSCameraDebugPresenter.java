/*
 * Drives a camera debug page: it opens the vehicle camera preview once Wifi reports connect state
 * 2, tracks through the camera controller's listener whether the camera came up, and sends a
 * camera verification request whose result is shown with highlighted text. Wifi events reach
 * onConnectStateChanged only between onStart and onStop and are dropped while paused; they lead to
 * opening or resetting the camera. Surface callbacks open the preview on creation and close it on
 * destruction, and camera work is posted to the main-thread handler. The cameraReady flag gates
 * whether verify() sends the request, and sessionId plus requestStartTime tie each request to its
 * finish report.
 */
package com.meituan.qcs.r.module.meishi.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.DeviceOperationManager;
import com.meituan.qcs.meishi.device_operation.managers.camera.CameraController;
import com.meituan.qcs.meishi.device_operation.managers.camera.consts.CameraErrorCodes;
import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.horn.HornConfig;
import com.meituan.qcs.r.module.meishi.base.report.MeishiReport;
import com.meituan.qcs.r.module.meishi.network.MeishiApiClient;
import com.meituan.qcs.r.module.meishi.network.model.ApiResponse;
import com.meituan.qcs.r.module.meishi.view.PageView;
import com.meituan.qcs.r.module.meishi.wifi.MeishiWifiConnector;
import com.meituan.qcs.r.module.meishi.wifi.WifiStateListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 车机摄像头调试业务逻辑层
 */
public class MSCameraDebugPresenter implements CameraDebugContract, WifiStateListener {

    private static final String TAG = "ms_task::" + MSCameraDebugPresenter.class.getSimpleName();

    /**
     * 摄像头校验接口路径
     */
    private static final String MARK_CAMERA_PATH = "/markCamera";

    /**
     * 响应为空时的错误码
     * */
    private static final int ERROR_NULL_RESPONSE = -10020;

    /**
     * 摄像头超时时间
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * 每次失败重试的时间间隔
     */
    private static final int RETRY_INTERVAL_MS = 3000;

    /**
     * 弱引用 view
     */
    private WeakReference<PageView> viewRef;

    /**
     * 摄像头管理类
     */
    private CameraController cameraController;

    /**
     * 主线程Handler
     */
    private Handler mainHandler;

    /**
     * 页面是否已暂停
     */
    private volatile boolean paused;

    /**
     * 摄像头是否已打开
     */
    private volatile boolean cameraReady;

    /**
     * 是否开始录制视频
     */
    private volatile boolean recordStarted;

    /**
     * 摄像头打开失败次数
     */
    private AtomicInteger failureCount = new AtomicInteger(1);

    /**
     * Wifi名称
     */
    private String ssid;

    /**
     * 会话id，区分每次发起联通车机部分的请求，这里暂时采用摄像头模式+时间戳拼装
     */
    private String sessionId;

    /**
     * 开始请求的时间
     */
    private long requestStartTime;

    /**
     * SurfaceHolder的回调
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            PageView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Opens the camera only when Wifi is in state 2, the camera is not ready and
            // view.isVisible() is false; onStart and onWifiConnected use the same test, so a
            // change here alone makes these paths disagree.
            if (MeishiWifiConnector.getInstance().getConnectState() == 2 && !cameraReady && !view.isVisible()) {
                view.showLoadingDialog(R.string.ms_camera_loading);
                // Posting defers the camera start until after this surface callback returns.
                mainHandler.post(this::startPreviewWithCamera);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // 这个方法不需要重写
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Closing runs as a posted task, so cameraReady stays true until that task runs on the
            // main looper.
            mainHandler.post(this::stopPreviewAndReport);
        }

        /**
         * 打开摄像头和预览页面
         */
        private void startPreviewWithCamera() {
            // The preview is started before the camera id is set, the same order restartCamera
            // uses.
            cameraController.startPreview();
            cameraController.setCameraId(1);
        }

        /**
         * 关闭预览页面和摄像头
         */
        private void stopPreviewAndReport() {
            // These are the same steps as resetCamera: setFacing(1), a close report for camera 1,
            // stopPreview, then the ready flag is cleared.
            cameraController.setFacing(1);
            MeishiReport.CameraCheckReport.reportCloseCamera(1);
            cameraController.stopPreview();

            cameraReady = false;
        }
    };

    /**
     * View初始化
     *
     * @param view PageView
     */
    public MSCameraDebugPresenter(PageView view) {
        // Only a weak reference is held, so every callback re-reads viewRef and returns early once
        // the page is gone.
        viewRef = new WeakReference<>(view);

        // 摄像头管理类
        cameraController = DeviceOperationManager.getInstance().getCameraManager();
        // The controller comes from a shared manager, so the 10 s timeout, the 3 s retry interval
        // and the listener below are set on that shared instance.
        cameraController.setTimeout(TIMEOUT_MS);
        cameraController.setRetryInterval(RETRY_INTERVAL_MS);

        // 初始化mainHandler
        mainHandler = new Handler(Looper.getMainLooper());

        // 初始化sessionId
        sessionId = "camera_" + ServerClock.currentTimeMillis();

        // 摄像头状态变化监听
        cameraController.setListener(new CameraController.CameraListener() {
            @Override
            public void onCameraStateChanged(int cameraId) {
                Logger.trace(TAG, "onStartRecordSuccess, prepare to show camera view, camera id = " + cameraId);
                PageView view = viewRef.get();
                if (view == null) {
                    return;
                }
                view.dismissLoading();

                // Setting recordStarted here makes every later record error take the
                // process-failure branch instead of the retry branch.
                cameraReady = true;
                recordStarted = true;
            }

            @Override
            public void onRecordError(int cameraId, int code, String deviceRawCode, String msg,
                                      String deviceRawMsg) {
                Logger.trace(TAG, "onRecordError, cameraId = " + cameraId + ", code = " + code
                        + ", deviceRawCode = " + deviceRawCode + ", msg = " + msg + ", deviceRawMsg = "
                        + deviceRawMsg);

                // The flag is cleared before the view check, so verify() refuses to send even if
                // the error arrives after the page is gone.
                cameraReady = false;
                PageView view = viewRef.get();
                if (view == null) {
                    return;
                }

                // failureCount starts at 1. With firstCameraStreamFailureCount = 3 and stream
                // errors before any success, errors at counts 1 and 2 retry via setCameraId, count
                // 3 shows the open-fail state, and a later error (count 4 > 3) shows the
                // process-fail state. An error after recordStarted, or with a code other than
                // STREAM_ERROR, goes straight to process-fail without counting.
                if (recordStarted || code != CameraErrorCodes.STREAM_ERROR || failureCount.get() > HornConfig.getData().firstCameraStreamFailureCount) {
                    // 不是第一次开启摄像头或者打开预览页面错误
                    view.dismissLoading();
                    // This branch shows the process-failure state with the try-again button text.
                    view.setMargins(cameraStatus.CAMERA_PROCESS_FAIL, R.string.ms_record_process_fail_title, R.string.ms_record_process_fail_message, R.string.ms_record_try_again_btn);
                    return;
                } else if (failureCount.get() < HornConfig.getData().firstCameraStreamFailureCount) {
                    // 打开摄像头失败，未达到配置次数时再重试一次
                    cameraController.setCameraId(cameraId);
                } else {
                    // 打开摄像头失败，达到配置次数后不再打开
                    view.dismissLoading();
                    // This branch shows the open-failure state with the jump-to-homepage button
                    // text.
                    view.setMargins(cameraStatus.CAMERA_OPEN_FAIL, R.string.ms_record_open_fail_title, R.string.ms_record_open_fail_message, R.string.ms_camera_jump_homepage_btn);
                }
                // The count grows only on the retry and open-fail branches, because the early
                // return above skips this line.
                failureCount.incrementAndGet();
            }

        });
    }


    /**
     * 绑定预览界面的SurfaceView
     *
     * @param preview SurfaceView
     */
    @Override
    public void bindSurfaceView(SurfaceView preview) {
        // The controller gets its preview view before the callback is added, so it already has the
        // view when surfaceCreated posts the preview start.
        cameraController.setPreviewView(preview);
        preview.getHolder().addCallback(surfaceCallback);
    }

    /**
     * 请求校验摄像头
     */
    @Override
    public void requestVerify() {
        // 上报请求开始
        Map<String, Object> params = new HashMap<>();
        // The request always names camera 1, the id every open path in this class passes to
        // setCameraId.
        params.put("cameraId", 1);

        // The start time lives in a field read later by showVerifyResult; a second request sent
        // before the first returns overwrites it.
        requestStartTime = ServerClock.currentTimeMillis();
        MeishiReport.CameraCheckReport.reportStartCheck(sessionId);

        // 发起校验请求
        MeishiApiClient.getInstance().get(MARK_CAMERA_PATH, null, params, new MeishiApiClient.ApiCallback() {
            @Override
            public void onSuccess(String url, ApiResponse response) {
                // A null response is rerouted to onFailure with ERROR_NULL_RESPONSE, so the user
                // sees the generic request-failure text.
                if (response == null) {
                    onFailure(url, ERROR_NULL_RESPONSE, new NullPointerException("request verify response is null"));
                    return;
                }
                SpannableString tipText = buildHighlightText(response.message, response.data);
                // Any nonzero response.code counts as failure and shows the highlighted message;
                // code 0 opens the Wifi settings page instead.
                showVerifyResult(response.code, response.code != 0 ?
                        verifyStatus.VERIFY_FAIL
                        :
                        verifyStatus.VERIFY_SUCCESS, tipText);
                Logger.trace(TAG, "request verify success, url: " + url + ", code: " + response.code + ", message: " + response.message);
            }

            @Override
            public void onFailure(String url, int code, final Throwable throwable) {
                PageView view = viewRef.get();
                if (view == null || view.getContext() == null) {
                    return;
                }
                // Failure text comes from resources and gets no highlighting.
                SpannableString tipText = new SpannableString(view.getContext().getResources().getString(R.string.ms_camera_verify_request_fail));
                showVerifyResult(code, verifyStatus.VERIFY_FAIL, tipText);

                Logger.trace(TAG, "request verify failed, url: " + url + ", code: " + code + ", throwable: " + throwable.toString());
            }
        });
    }

    /**
     * 检查Wifi连接，等待预览界面就绪
     */
    @Override
    public void onStart() {
        // 通过Wifi状态变化回调的分发，及时更新页面
        MeishiWifiConnector.getInstance().addListener(this);

        PageView view = viewRef.get();
        if (view == null) {
            return;
        }
        // This only shows the loading dialog; the camera itself is opened by surfaceCreated or
        // onWifiConnected.
        if (MeishiWifiConnector.getInstance().getConnectState() == 2 && !cameraReady && !view.isVisible()) {
            view.showLoadingDialog(R.string.ms_camera_loading);
        }
    }

    /**
     * 取消注册WifiStateListener
     */
    @Override
    public void onStop() {
        // This pairs with addListener in onStart, so no Wifi events reach this presenter after
        // onStop.
        MeishiWifiConnector.getInstance().removeListener(this);
    }

    /**
     * 主动断开联网模组
     */
    @Override
    public void disconnectWifi() {
        MeishiWifiConnector.getInstance().disconnect();
    }

    /**
     * 检查Wifi和摄像头状态，就绪后发起校验请求
     */
    @Override
    public void verify() {
        PageView view = viewRef.get();
        if (view == null) {
            return;
        }
        // Wifi state is checked before camera readiness, so when both are missing the Wifi tip is
        // shown.
        if (MeishiWifiConnector.getInstance().getConnectState() != 2) {
            // Wifi连接未成功
            view.showTip(R.string.ms_camera_verify_wifi_fail, toastStatus.TOAST_FAIL);
            return;
        }

        if (!cameraReady) {
            // Wifi连接成功，但是摄像头未就绪
            view.showTip(R.string.ms_camera_verify_camera_fail, toastStatus.TOAST_FAIL);
        } else {
            // Wifi连接成功，摄像头就绪
            view.showLoadingDialog(R.string.ms_camera_verify);
            // The loading dialog shown above is dismissed by showVerifyResult on both the success
            // and the failure path.
            requestVerify();
        }
    }

    /**
     * 打开摄像头
     */
    @Override
    public void retryOpenCamera() {
        PageView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.showLoadingDialog(R.string.ms_camera_loading);
        // The posted openCamera only sets the camera id, without the startPreview call that
        // restartCamera makes.
        mainHandler.post(this::openCamera);
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        cameraController.setCameraId(1);
    }

    @Override
    public void onPause() {
        // While paused, onConnectStateChanged drops events, and they are not replayed on resume.
        this.paused = true;
    }

    @Override
    public void onResume() {
        this.paused = false;
    }

    /**
     * Wifi状态变化回调
     *
     * @param status 到当前步骤为止的连接状态
     * @param reason 失败的原因
     * @param step   失败发生的步骤
     * @param ssid   Wifi名称
     */
    @Override
    public void onConnectStateChanged(int status, int reason, int step, String ssid) {
        PageView view = viewRef.get();
        if (view == null || this.paused) {
            return;
        }
        // Status 2 means connected and 0 means failed; any other value is treated as connecting.
        // The connected path always shows the success toast.
        if (status == 2) {// Wifi连接成功
            onWifiConnected(true);
        } else if (status == 0) {// Wifi连接失败
            // A reconnect is started when reason equals 2; any other reason shows a toast with the
            // stored ssid and the failing step.
            onWifiDisconnected(reason == 2, step);
        } else {// Wifi正在连接
            onWifiConnecting();
        }
    }

    /**
     * 获取Wifi名称
     *
     * @param name Wifi名称
     */
    @Override
    public void onNotify(@Nullable String name) {
        // The name is kept for the failure toast in onWifiDisconnected and may be null.
        ssid = name;
    }

    /**
     * Values for the status argument of showVerifyResult; only VERIFY_SUCCESS opens the Wifi
     * settings page.
     */
    public @interface verifyStatus {
        // 校验成功，跳转到wifi设置界面
        int VERIFY_SUCCESS = 0;
        // 校验失败，停留在当前界面
        int VERIFY_FAIL = 1;
    }

    /**
     * Kinds of tip passed to view.showTip; this class uses only the success and fail kinds.
     */
    public @interface toastStatus {
        // 成功提示
        int TOAST_SUCCESS = 0;
        // 失败提示
        int TOAST_FAIL = 1;
        // 加载中提示
        int TOAST_LOADING = 2;
    }

    /**
     * Passed as the first argument of view.setMargins from onRecordError.
     */
    public @interface cameraStatus {
        // 打开摄像头失败
        int CAMERA_OPEN_FAIL = 0;
        // 打开摄像头成功，预览时失败
        int CAMERA_PROCESS_FAIL = 1;
    }

    /**
     * 显示校验结果提示信息
     *
     * @param code     校验结果状态码
     * @param status   VERIFY_SUCCESS VERIFY_FAIL
     * @param tipText  提示文案
     */
    private void showVerifyResult(int code, @verifyStatus int status, SpannableString tipText) {
        PageView view = viewRef.get();
        if (view == null) {
            return;
        }
        // This dismisses the loading dialog that verify() showed before the request.
        view.dismissLoading();

        if (status == verifyStatus.VERIFY_SUCCESS) {
            //校验成功，跳转wifi设置界面
            view.openWifiSettings();
        } else {
            view.setTipText(tipText);
        }
        // 上报请求结束
        long requestFinishTime = ServerClock.currentTimeMillis();
        // The duration is server-clock time since requestStartTime. tipText.toString() sends plain
        // text, so highlight spans are not reported.
        MeishiReport.CameraCheckReport.reportFinishCheck(sessionId, requestFinishTime-requestStartTime, code, tipText.toString());
        Logger.trace(TAG, "request return time: " + (requestFinishTime-requestStartTime));
    }

    /**
     * Wifi连接成功
     *
     * @param showToast 是否展示连接成功的提示
     */
    private void onWifiConnected(boolean showToast) {
        PageView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.dismissLoading();

        if (showToast) {
            view.showTip(R.string.ms_wifi_camera_connect_success, toastStatus.TOAST_SUCCESS);
        }

        // Wifi连接成功，摄像头还未打开
        if (!cameraReady && !view.isVisible()) {
            // Unlike onStart, this path also opens the camera, through restartCamera on the main
            // looper.
            view.showLoadingDialog(R.string.ms_camera_loading);
            mainHandler.post(this::restartCamera);
        }

        Logger.trace(TAG, "wifi connected");
    }

    /**
     * 重新开启摄像头
     */
    private void restartCamera() {
        // Same order as startPreviewWithCamera: start the preview, then select camera 1.
        cameraController.startPreview();
        cameraController.setCameraId(1);
    }

    /**
     * Wifi正在连接中
     */
    private void onWifiConnecting() {
        PageView view = viewRef.get();
        if (view != null) {
            // Every connecting event opens the app settings page and shows the reconnect loading
            // dialog.
            view.openAppSettings();
            view.showLoadingDialog(R.string.ms_wifi_reconnect_loading);
        }
        Logger.trace(TAG, "wifi connecting");
    }

    /**
     * Wifi连接失败
     *
     * @param reconnect 是否重新连接Wifi，否则展示失败提示
     * @param step      失败发生的步骤
     */
    private void onWifiDisconnected(boolean reconnect, final int step) {
        PageView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.dismissLoading();

        // The camera is reset on every Wifi failure, whether or not a reconnect follows, so
        // cameraReady ends up false.
        mainHandler.post(this::resetCamera);
        if (reconnect) {
            // 尝试重新连接Wifi
            MeishiWifiConnector.getInstance().connect();
        } else {
            view.showToast(ssid, step);
        }
        Logger.trace(TAG, "wifi disconnected");
    }

    /**
     * 重置摄像头
     */
    private void resetCamera() {
        // setFacing(1), the close report and stopPreview run in the same order as
        // stopPreviewAndReport.
        cameraController.setFacing(1);
        MeishiReport.CameraCheckReport.reportCloseCamera(1);
        cameraController.stopPreview();
        cameraReady = false;
    }

    /**
     * 校验提示文案个性化配置
     *
     * @param message 结果提示信息
     * @param data    携带高亮信息
     * @return SpannableString
     */
    private SpannableString buildHighlightText(String message, JsonObject data) {
        // The message is used unchanged; if data, the view or its context is missing, it is
        // returned without spans.
        SpannableString spanStr = new SpannableString(message);
        PageView view = viewRef.get();
        if (data == null || view == null || view.getContext() == null) {
            return spanStr;
        }

        // "highlight" must be a JSON array of strings; a missing value, a non-array or an empty
        // array gives no highlighting.
        JsonElement highlightElement = data.get("highlight");
        JsonArray highlightConfig = highlightElement != null && highlightElement.isJsonArray()
                ? highlightElement.getAsJsonArray() : null;

        if (highlightConfig == null || highlightConfig.size() == 0) {
            return spanStr;
        }

        StringBuilder highlightBuilder = new StringBuilder();
        for (int i = 0; i < highlightConfig.size(); i++) {
            // Entries accumulate in the builder until one is found in the message. For the message
            // "Camera id 12 bound" and highlight ["12"], indexOf gives 10, so characters 10 to 12
            // are colored. An entry that is not found stays in the builder and is searched again
            // joined with the next entry.
            highlightBuilder.append(highlightConfig.get(i).getAsString());
            Logger.debug(TAG, "highlight : " + highlightBuilder.toString());

            // indexOf colors only the first occurrence of each highlighted text.
            int start = message.indexOf(highlightBuilder.toString());
            if (start == -1 || start + highlightBuilder.length() > message.length()) {
                continue;
            }

            spanStr.setSpan(
                    new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_2355eb)),
                    start,
                    start + highlightBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The builder is cleared only after a match, so each found entry starts the next
            // search from empty.
            highlightBuilder.setLength(0);
        }
        return spanStr;
    }
}
