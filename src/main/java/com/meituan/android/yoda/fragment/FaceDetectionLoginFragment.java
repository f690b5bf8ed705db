/*
 * Runs a camera face-liveness check inside the verification flow. It asks for camera permission,
 * reads labels and colours from the UI config, opens the camera on resume, and calls
 * startDetection to fetch detection parameters while a 30-second DetectTimeoutTask guards each
 * attempt. CameraManager reports back through IDetection: onFaceImageReady uploads the frames on a
 * shared pool, waits on a latch, then sends encrypted file names and metadata to verify, and
 * onFileReady uploads a recorded video. Error, timeout, camera and exit cases all reuse one
 * CommonDialog.Builder, whose buttons either restart startDetection or end the flow through
 * yodaCallback, with dialogShowing, exitRequested, timeoutTask and cameraOpened keeping lifecycle,
 * timer and dialogs in step.
 */
package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.privacy.interfaces.MainThreadPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaFaceDetectionResponseListener;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FaceDetectBean;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.callbacks.CallerChain;
import com.meituan.android.yoda.config.YodaConfig;
import com.meituan.android.yoda.config.ui.UiConfigManager;
import com.meituan.android.yoda.data.DataRequest;
import com.meituan.android.yoda.data.DataRequestManager;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.fragment.face.FaceLivenessHolder;
import com.meituan.android.yoda.interfaces.ActivityLifecycleListener;
import com.meituan.android.yoda.model.FaceImageInfo;
import com.meituan.android.yoda.model.YodaLogger;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.FaceDetUtils;
import com.meituan.android.yoda.util.FaceReportUtil;
import com.meituan.android.yoda.util.MessageUtil;
import com.meituan.android.yoda.util.NetworkUtil;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.util.SchemeUtil;
import com.meituan.android.yoda.util.TimeUtil2;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.android.yoda.widget.view.CommonDialog;
import com.meituan.android.yoda.xxtea.XxteaUtil;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.meituan.android.ui.widget.LoadingToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectionLoginFragment extends BaseFragment implements ActivityLifecycleListener, CameraManager.IDetection {
    /**
     * Delay after which DetectTimeoutTask fires if neither onSuccess nor a dialog has cancelled
     * it: 30 * 1000 = 30000 ms, posted afresh by every startDetection call.
     */
    private static final long DETECT_TIMEOUT_MILLIS = 30 * 1000;
    /**
     * Set in onAttach only when the host context implements CallerChain, in which case the
     * fragment registers itself with it.
     */
    private CallerChain callerChain;
    private S3Parameter s3Parameter;
    private AESKeys aesKeys;
    /**
     * Shared CameraManager instance taken in initCamera during onViewCreated; onResume, onSuccess
     * and the timeout task dereference it, so the view must be created before any of them run.
     */
    private CameraManager cameraManager;
    private int detectionType;
    private ViewGroup container;
    //文件索引
    private int fileIndex;
    private int[] indexArray;
    /**
     * Preview size passed to openCamera: the display width, with a 16:9 portrait height computed
     * from it in initCamera.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Main-looper handler created in onViewCreated; it carries the detection timer and the dialog
     * button actions, so startDetection, cancelTimeout and stopCamera must not run before the view
     * exists.
     */
    private Handler uiHandler;
    /**
     * Fixed pool of four threads created in onCreate and shared by frame uploads and video
     * uploads; it is shut down in onDestroy.
     */
    private ExecutorService uploadExecutor;
    /**
     * Recreated for every batch in onFaceImageReady and passed to each ImageUploadTask, which
     * counts it down when it finishes.
     */
    private CountDownLatch uploadLatch;
    private CommonDialog.Builder dialogBuilder;
    private TextView faqTextView;
    /**
     * Detection parameters parsed from the startDetection response; its faceData is handed to
     * plugin listeners when the timer fires, or null if no response has arrived yet.
     */
    private FaceDetectBean faceDetectBean;
    /**
     * Page key captured in onFaceImageReady and used by the verify success and error statistics,
     * so those events carry null until the first batch of frames arrives.
     */
    private String pageKey;
    /**
     * Set when the detection response arrives; onSuccess and the timeout task subtract it from the
     * current time to report how long the attempt took.
     */
    public long startTime;
    public boolean hasFinished;
    /**
     * When true, the error dialogs show errorActionTitle and jump to errorActionJumpUrl instead of
     * offering the help page.
     */
    public boolean isForceExit;
    /**
     * Holds customParams under the key "custom"; callers that add a duration copy both maps first
     * so these shared maps keep only the fixed fields.
     */
    public Map<String, Object> statisticsParams = new HashMap<>();
    public Map<String, Object> customParams = new HashMap<>();

    /**
     * Incremented from upload worker threads, which is why it is atomic; it is reported as
     * "statues" in reportImageUpload and reset to 0 just before verify is called.
     */
    public AtomicInteger successCount = new AtomicInteger(0);

    /**
     * Full-size view placed as the topmost child of the activity content while loading, and
     * removed again by hideLoading.
     */
    public View overlayView = null;

    public LoadingToast loadingToast = null;
    /**
     * Tracks whether this fragment opened the camera, so stopCamera closes it at most once and
     * onResume closes it before reopening.
     */
    private boolean cameraOpened = false;

    /**
     * Screen brightness saved by the last setScreenBrightness call, restored in onPause.
     */
    private float originalBrightness = 0F;
    /**
     * Pending timeout runnable, or null when none is scheduled; cancelTimeout and stopCamera both
     * clear it, so startDetection always posts a fresh instance.
     */
    private DetectTimeoutTask timeoutTask = null;
    private JSONObject uiConfig = null;
    /**
     * Label of the negative button in the retry and timeout dialogs; the four action fields here
     * are replaced from the UI config in onViewCreated when the matching key is present.
     */
    public String cancelActionTitle = "返回";
    public String cancelActionJumpUrl = "";
    public String errorActionTitle = "退出";
    public String errorActionJumpUrl = "";
    /**
     * True while one of this fragment's dialogs is up; onResume then skips startDetection so the
     * dialog's buttons decide when detection restarts.
     */
    public boolean dialogShowing = false;
    /**
     * Set when openFaq pushes the offline help web view; onBackPressed pops that fragment first
     * and clears the flag.
     */
    public boolean webViewShowing = false;
    private int uploadIndex = 0;
    public boolean faqEntryShown = false;
    private long uploadTimeoutMillis = 10000L;
    private int retryTimes = 1;
    /**
     * Set once the user confirms leaving in the exit dialog; while true, showExitDialog returns
     * false so the activity's own back handling goes ahead.
     */
    private boolean exitRequested = false;

    /**
     * Receives the answer to the camera request made in onCreate; a result of zero or below is
     * treated as not granted and turned into error 1211111. Either branch shows a dialog
     * explaining the permission, and only its negative button ends the flow.
     */
    private MainThreadPermissionCallback permissionCallback = new MainThreadPermissionCallback() {
        @Override
        public void onResult(String permission, int result) {
            if (result <= 0) {
                Error error = new Error(1211111);
                error.message = "需要相机权限";
                if (Privacy.createPermissionGuard()
                        .checkPermission(FaceDetectionLoginFragment.this.getContext(), "Camera",
                        "YOUR_PRIVACY_TOKEN") == -7) {
                    try {
                        String title = MessageUtil.getString(R.string.yoda_face_verify_permission_request_title);
                        String message = MessageUtil.getString(R.string.yoda_face_verify_permission_request_message);
                        String positiveText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negativeText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showDetailDialog(new WeakReference<Activity>(FaceDetectionLoginFragment.this.getActivity()),
                                title, message, positiveText, negativeText,
                                new WeakReference<OpenDetailPageUtil.DetailDialogCallback>(new OpenDetailPageUtil.DetailDialogCallback() {
                            @Override
                            public void negativecallback() {
                                // Passes isRetry false, so if the code is not a dialog error
                                // handleError falls back to handleDefaultError instead of
                                // returning unhandled.
                                FaceDetectionLoginFragment.this.handleError(FaceDetectionLoginFragment.this.requestCode, error, false);
                            }

                            @Override
                            public void positivecallback() {}
                        }));
                    } catch (Exception e) {
                        // If the explanation dialog cannot be built, the same message is shown as
                        // a toast instead and no error is reported.
                        MessageUtil.showToast(FaceDetectionLoginFragment.this.getActivity(),
                                FaceDetectionLoginFragment.this.getActivity()
                                .getString(R.string.yoda_face_verify_permission_request_message));
                    }
                } else {
                    try {
                        String title = MessageUtil.getString(R.string.yoda_face_verify_permission_request_title);
                        String message = MessageUtil.getString(R.string.yoda_face_verify_permission_request_message);
                        String positiveText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negativeText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showDetailDialog(new WeakReference<Activity>(FaceDetectionLoginFragment.this.getActivity()),
                                title, message, positiveText, negativeText,
                                new WeakReference<OpenDetailPageUtil.DetailDialogCallback>(new OpenDetailPageUtil.DetailDialogCallback() {
                            @Override
                            public void negativecallback() {
                                FaceDetectionLoginFragment.this.handleError(FaceDetectionLoginFragment.this.requestCode, error, false);
                            }

                            @Override
                            public void positivecallback() {}
                        }));
                    } catch (Exception e) {
                        MessageUtil.showToast(FaceDetectionLoginFragment.this.getActivity(),
                                FaceDetectionLoginFragment.this.getActivity()
                                .getString(R.string.yoda_face_verify_permission_request_message));
                    }
                }
            }
        }
    };

    /**
     * Requests camera permission when it is missing (the answer comes back through
     * permissionCallback), seeds the statistics maps, and creates the upload pool and dialog
     * builder that later callbacks assume exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "YOUR_PRIVACY_TOKEN") <= 0) {
            Privacy.createPermissionGuard().requestPermission(getActivity(), "Camera", "YOUR_PRIVACY_TOKEN", permissionCallback);
        }
        customParams.put("requestCode", requestCode);
        customParams.put("action", action);
        customParams.put("yodaVersion", MessageUtil.getYodaVersion());
        customParams.put("method", getMethodType());
        statisticsParams.put("custom", customParams);
        uploadExecutor = TaskExecutor.newFixedThreadPool("det_upload_thread", 4);
        dialogBuilder = new CommonDialog.Builder(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain R.id.container, which onViewCreated looks up and which
        // hosts the camera preview, loading toast and FAQ label.
        return inflater.inflate(R.layout.fragment_face_detection_sub_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiHandler = new Handler(Looper.getMainLooper());
        container = (ViewGroup) view.findViewById(R.id.container);

        // The UI config is read once per view creation; the labels, URLs and colours below are
        // derived from it and reused by the dialogs and the FAQ entry.
        uiConfig = UiConfigManager.getInstance().getUiConfig();
        // Reset so a recreated view can show the exit dialog again after an earlier confirmed
        // exit.
        exitRequested = false;
        if (null != uiConfig) {
            if (uiConfig.has("backgroundColor")) {
                try {
                    String backgroundColor = uiConfig.getString("backgroundColor");
                    // A value like FFFFFF becomes #FFFFFF, since Color.parseColor only accepts
                    // colours that start with #.
                    if (!backgroundColor.startsWith("#")) {
                        backgroundColor = "#" + backgroundColor;
                    }
                    int color = Color.parseColor(backgroundColor);
                    container.setBackgroundColor(color);
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                    // A JSON read failure or an unparsable colour lands here. The value then
                    // defaults to white.
                    container.setBackgroundColor(Color.WHITE);
                }
            }
        }
        // Each label falls back to its default both when the key is missing and when reading it
        // throws, so the fields never keep a stale value from an earlier view.
        if (null != uiConfig
                && uiConfig.has("cancelActionTitle")) {
            try {
                cancelActionTitle = uiConfig.getString("cancelActionTitle");
            } catch (Exception e) {
                cancelActionTitle = "返回";
            }
        } else {
            cancelActionTitle = "返回";
        }

        if (null != uiConfig
                && uiConfig.has("errorActionJumpURL")) {
            try {
                errorActionJumpUrl = uiConfig.getString("errorActionJumpURL");
            } catch (Exception e) {
                errorActionJumpUrl = "";
            }
        }
        if (null != uiConfig
                && uiConfig.has("cancelActionJumpURL")) {
            try {
                cancelActionJumpUrl = uiConfig.getString("cancelActionJumpURL");
            } catch (Exception e) {
                cancelActionJumpUrl = "";
            }
        } else {
            cancelActionJumpUrl = "";
        }
        if (null != uiConfig
                && uiConfig.has("errorActionTitle")) {
            try {
                errorActionTitle = uiConfig.getString("errorActionTitle");
            } catch (Exception e) {
                errorActionTitle = "退出";
            }
        } else {
            errorActionTitle = "退出";
        }
        // initCamera uses getActivity() and getContext(), so it has to run while the fragment is
        // attached.
        initCamera();
    }

    /**
     * Logs the page view, raises brightness, rebinds this fragment as the camera callback, and
     * then, only when camera permission is granted, reopens the camera and starts a detection
     * attempt.
     */
    @Override
    public void onResume() {
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("techportal").writePageView(pageInfoKey, "c_qbkemhd7", statisticsParams);
        super.onResume();
        onPageResume();
        //onResume的时候手动设置屏幕亮度为最大
        setScreenBrightness(1.0f);
        cameraManager.setIDetection(this);

        if (Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "YOUR_PRIVACY_TOKEN") > 0) {
            try {
                if (cameraOpened) {
                    // Closes a camera this fragment still holds from an earlier resume before
                    // opening it again, for example when onConfigurationChanged replays pause and
                    // resume.
                    stopCamera();
                }
                cameraManager.openCamera(getContext(), container, previewWidth, previewHeight);
                // Posted to the container's queue, so the FAQ label is built and added after
                // openCamera has set up the preview inside the container.
                container.post(() -> showFaqEntry());
                cameraOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed open shows the camera-error dialog, which sets dialogShowing when the
                // builder exists, so the check below returns before startDetection runs.
                onCameraError();
            }
            if (dialogShowing) {
                return;
            }
            startDetection();
        }
    }

    /**
     * Closing the camera here also cancels the timeout, so no timeout dialog can appear while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("techportal").writePageDisappear(pageInfoKey, "c_qbkemhd7", statisticsParams);
        stopCamera();
        super.onPause();
        setScreenBrightness(originalBrightness);
    }

    /**
     * Saves the brightness in effect before overwriting it; onResume therefore stores the window's
     * prior value, and the call in onPause restores that value while saving the 1.0 then in
     * effect.
     */
    private void setScreenBrightness(float bright) {
        Activity activity = this.getActivity();
        if (activity != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            this.originalBrightness = attributes.screenBrightness;
            attributes.screenBrightness = bright;
            activity.getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallerChain) {
            callerChain = (CallerChain) context;
            callerChain.register(this);
        }
    }

    /**
     * Replays pause and resume by hand, which closes and reopens the camera, restarts the timer
     * and sends a new detection request under the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onPause();
        onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onRelease();
    }

    /**
     * Releases the liveness model, stops the upload pool, removes any pending timer and dismisses
     * loading and dialog UI; exitRequested is cleared for the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FaceLivenessDet faceLivenessDet = FaceLivenessHolder.getInstance().getDetector();
        if (null != faceLivenessDet) {
            faceLivenessDet.wrapFaceLivenessDetModelUnInit();
        }
        // ExecutorService.shutdown lets uploads already submitted run to completion but rejects
        // new submissions.
        uploadExecutor.shutdown();
        uiHandler.removeCallbacks(timeoutTask);
        if (loadingToast != null) {
            loadingToast.dismiss();
        }
        dialogBuilder.dismiss();
        exitRequested = false;
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * The ActivityLifecycleListener callbacks are no-ops here; camera and timer handling is driven
     * by the fragment's own lifecycle methods.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onSaveState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public int getPageType() {
        return 0;
    }

    /**
     * Only an invisible fragment loses its timer here; a visible one keeps the pending timeout.
     */
    @Override
    public void onPauseStateChanged(boolean paused) {
        if (!isVisible()) {
            cancelTimeout();
        }
    }

    /**
     * Clears the content background, adds an overlay as the last content child, and shows a
     * loading toast with a rotating icon; any exception is swallowed, leaving whatever part was
     * already added.
     */
    @Override
    public void showLoading() {
        try {

            ViewGroup content = (ViewGroup) container.getRootView().findViewById(android.R.id.content);
            content.setBackground(null);
            overlayView = new View(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
            // Using the current child count as the index puts the overlay last, so it is drawn
            // above the existing content.
            int overlayIndex = content.getChildCount();
            content.addView(overlayView, overlayIndex, lp);

            final ImageView imageView2 = new ImageView(getActivity());
            Drawable mDrawable = MessageUtil.getDrawable(R.drawable.yoda_dialog_ios_anim_rotation);
            imageView2.setImageDrawable(mDrawable);
            imageView2.setLayoutParams(new ViewGroup.LayoutParams((int) MessageUtil.dp2px(40), (int) MessageUtil.dp2px(40)));
            loadingToast = new LoadingToast(this.container, "数据加载中", -2);
            loadingToast.setTextSize(20.0f).setIcon(imageView2).setBackgroundColor(Color.parseColor("#CD111111")).show();


        } catch (Exception e) {

        }
    }

    /**
     * Each step checks for null because this runs from network and verify callbacks that may
     * arrive after the view is gone or before showLoading ran.
     */
    @Override
    public void hideLoading() {
        if (container != null && container.getRootView() != null) {
            ViewGroup content = (ViewGroup) container.getRootView().findViewById(android.R.id.content);
            if (content != null) {
                content.removeView(overlayView);
            }
        }
        if (this.loadingToast != null) {
            try {
                this.loadingToast.dismiss();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The help web view is popped first; otherwise, only while resumed, the exit dialog is
     * offered. Returning true means the press was consumed here.
     */
    @Override
    public boolean onBackPressed() {
        ActivityUtils.setSoftInputMode(getActivity().getWindow(), 32);
        if (webViewShowing) {
            getActivity().getSupportFragmentManager().popBackStack();
            webViewShowing = false;
            return true;
        }
        if (isResumed()) {
            return showExitDialog();
        }
        return false;
    }

    /**
     * Returns false once an exit was confirmed, or without a builder, letting the caller continue
     * with the normal back action. Otherwise it shows a stay-or-leave dialog, halts the preview
     * and removes the timer callback, and returns true.
     */
    public boolean showExitDialog() {
        if (exitRequested) {
            return false;
        }

        CommonDialog.Builder dialogBuilder = this.dialogBuilder;
        if (dialogBuilder == null) {
            return false;
        } else {
            if (dialogBuilder.isShowing()) {
                this.dialogBuilder.dismiss();
            }

            this.dialogBuilder.setMessage(MessageUtil.getString(R.string.yoda_face_stay_dialog_title), 17.0f)
                    .setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_dialog_confirm), 17, (view) -> {
                // Posted to the main thread. The activity's back press goes through onBackPressed
                // again, and exitRequested is already true by then, so it is not stopped a second
                // time.
                uiHandler.post(() -> {
                    dialogBuilder.dismiss();
                    dialogShowing = false;
                    exitRequested = true;
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                });
            }).setNegativeButton(MessageUtil.getString(R.string.yoda_dialog_cancel), 17, (view) -> {
                // Choosing to stay restarts the whole attempt: a new timer, a loading toast and a
                // fresh detection request.
                exitRequested = false;
                dialogBuilder.dismiss();
                dialogShowing = false;
                startDetection();
            }).setIcons((List<String>) null).show();

            this.dialogShowing = true;

            // Preview and timer are stopped so the 30-second timeout cannot fire while the user
            // decides.
            if (this.cameraManager != null) {
                this.cameraManager.stopPreview();
            }

            if (this.uiHandler != null && this.timeoutTask != null) {
                this.uiHandler.removeCallbacks(this.timeoutTask);
            }
            return true;
        }


    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Results for request code 100 are forwarded to the help web view fragment, found by its
        // tag, when it is on screen.
        if (requestCode == 100) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("yoda_faq_webview_fragment");
            if (fragment instanceof SimpleWebViewFragment) {
                ((SimpleWebViewFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Derives the preview size and initialises the liveness detector before handing it to the
     * camera manager; a missing detector is passed on as null.
     */
    private void initCamera() {
        cameraManager = CameraManager.getInstance();
        previewWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // For a 1080-pixel-wide display the height is 1080 * 16 / 9 = 1920.
        previewHeight = (int) (previewWidth * 16.0f / 9.0f);
        FaceLivenessDet FaceLiveness = FaceLivenessHolder.getInstance().getDetector();
        if (null != FaceLiveness) {
            FaceLiveness.initDetector(getContext());
        }
        cameraManager.setFaceLivenessDet(FaceLiveness);
    }

    /**
     * Returns early when the camera is not open, so pause, resume and configuration changes may
     * call it repeatedly; errors from closing are only printed.
     */
    private void stopCamera() {
        if (!cameraOpened) {
            return;
        }
        cameraOpened = false;
        try {
            uiHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
            cameraManager.closeCamera(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one attempt: a fresh 30-second timer, a loading toast, and a request whose response
     * fills faceDetectBean and startTime; any failure is passed to onVerifyError.
     */
    private void startDetection() {
        // cancelTimeout nulls timeoutTask, so a new task is created below and only one timer is
        // pending at a time.
        cancelTimeout();
        if (null == timeoutTask) {
            timeoutTask = new DetectTimeoutTask();
        }
        uiHandler.postDelayed(timeoutTask, DETECT_TIMEOUT_MILLIS);

        showLoading();
        DataRequest request = DataRequestManager.get(requestCode);
        Object readProvisionCheck = false;
        try {
            // Any missing link in request.response.data, or a non-boolean value, throws and is
            // swallowed, leaving the flag false.
            if (request.response.data.containsKey("needReadLegalProvision")) {
                readProvisionCheck = (boolean) request.response.data.get("needReadLegalProvision");
            }
        } catch (Exception e) {
        }
        HashMap<String, String> map = new HashMap<>();
        boolean ShowGuide = true;
        JSONObject uiConfig = UiConfigManager.getInstance().getUiConfig();
        // When the config sets ignoreFaceGuide to true the guide is skipped and readLegalProvision
        // is left out of the request entirely.
        if (null != uiConfig && uiConfig.has("ignoreFaceGuide")) {
            try {
                ShowGuide = !uiConfig.getBoolean("ignoreFaceGuide");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (ShowGuide) {
            // Example: needReadLegalProvision true with the guide shown sends "1"; a missing key
            // sends "0".
            map.put("readLegalProvision", (boolean) readProvisionCheck ? "1" : "0");
        }
        map.put("encryptionVersion", "2");
        request(map,
                new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(final String requestCode, final String stringResponse) {
                        hideLoading();
                        try {
                            // A null parse result and a parse exception take the same route: the
                            // default error is reported through onVerifyError.
                            FaceDetectBean bean = new Gson().fromJson(stringResponse, FaceDetectBean.class);
                            if (null == bean) {
                                onVerifyError(requestCode, MessageUtil.getDefaultError());
                                return;
                            }
                            faceDetectBean = bean;
                            startTime = System.currentTimeMillis();
                        } catch (Exception e) {
                            e.printStackTrace();
                            onVerifyError(requestCode, MessageUtil.getDefaultError());
                        }
                    }

                    @Override
                    public void onCancel(String requestCode) {
                        // Cancelling only hides the loading toast; the detection timer stays
                        // pending.
                        hideLoading();
                    }

                    @Override
                    public void onError(String requestCode, Error error) {
                        hideLoading();
                        onVerifyError(requestCode, error);
                    }
                });
    }

    @Override
    public void onFileReady(final File file) {
        uploadVideo(file);
    }

    /**
     * Stops the timer, records the attempt's duration and camera parameter list, and shows loading
     * while the frames are processed; the parameter list is cleared so the next attempt reports
     * only its own entries.
     */
    @Override
    public void onSuccess() {
        cancelTimeout();
        long duration = System.currentTimeMillis() - startTime;
        // Built as a copy of customParams so adding paralist and duration does not change the
        // shared map.
        Map<String, Object> paralist = new HashMap<>(customParams);
        //异常不能影响流程
        try {
            paralist.put("paralist", new JSONObject(cameraManager.paraList));
        } catch (Exception e) {
        }
        final Map<String, Object> statisticsParams = new HashMap<>(this.statisticsParams);
        paralist.put("duration", duration);
        statisticsParams.put("custom", paralist);
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_ok3mff22", paralist, "c_qbkemhd7");
        showLoading();
        if (cameraManager != null && cameraManager.paraList != null) {
            cameraManager.paraList.clear();
        }
    }

    /**
     * Uploads every captured frame and then submits the file names plus encrypted metadata for
     * verification. Without upload parameters (s3Parameter null) nothing happens, and any
     * exception is reported as a verify error.
     */
    @Override
    public void onFaceImageReady(final FaceImageInfo[] infos, final String actionSequence, final HashMap<String, String> irHashParameters) {
        // Without frames the verify listener gets the default error and nothing is uploaded.
        if (infos == null) {
            YodaLogger.log(logTag, "onFaceImageReady, face detection return param error. requestCode = " + requestCode, true);
            if (getVerifyListener() != null) {
                getVerifyListener().onError(getRequestCode(), MessageUtil.getDefaultError());
            }
            return;
        } else {
            YodaLogger.log(logTag, "onFaceImageReady, requestCode = " + requestCode + ", infos.length = " + infos.length, true);
        }
        final int length = infos.length;
        pageKey = AppUtil.generatePageInfoKey(this);
        // The latch starts at 3 for any number of frames: await returns once three tasks have
        // counted down or 10 s have passed. With five frames it returns after the third finishes;
        // with two it waits the full 10 s.
        uploadLatch = new CountDownLatch(3);
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        final String[] result = new String[length];
        if (this.s3Parameter != null) {
            try {
                Statistics.getChannel("techportal").writeModelClick(pageInfoKey, "b_36l7haza", statisticsParams, "c_qbkemhd7");
                final JsonArray localJsonArray = new JsonArray();
                long timeStamp = System.currentTimeMillis();
                for (int i = 0; i < result.length; ++i) {
                    // Names are "v0-", the current millis and the frame index, for example
                    // v0-…-2.jpeg; the index keeps names distinct within a batch even when the
                    // millis match.
                    result[i] = "v0-" + System.currentTimeMillis() + "-" + i + ".jpeg";
                    ImageUploadTask task = new ImageUploadTask(result[i], i, infos[i].imageData, this.s3Parameter, this.aesKeys, this.uploadLatch, localJsonArray);
                    uploadExecutor.submit(task);
                }
                // Blocks the calling thread for up to 10 s; the UI work that follows is posted
                // through uiHandler.
                uploadLatch.await(10 * 1000, TimeUnit.MILLISECONDS);

                final JsonArray uploadResults = new JsonArray();
                // Synchronised on the same array the upload tasks lock when adding, so the copy is
                // a consistent snapshot; entries added after it are not counted.
                synchronized (localJsonArray) {
                    uploadResults.addAll(localJsonArray);
                }
                final List localList = new ArrayList<>();
                // Each entry's index points back into result, so localList collects the file names
                // whose upload reported status 1.
                for (JsonElement e : uploadResults) {
                    int index = e.getAsJsonObject().get("index").getAsInt();
                    if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                        localList.add(result[index]);
                    }
                }
                reportImageUpload(FaceDetectionSubFragment2.getUploadResultCode(localList.size()), uploadResults, System.currentTimeMillis() - timeStamp);
                // When no frame uploaded, the camera-error dialog is shown on the main thread and
                // verify is not called.
                if (localList.size() < 1) {
                    YodaLogger.log(logTag, "onFaceImageReady, requestCode = " + requestCode + ", image upload fail. successCount = " + localList.size(), true);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            onCameraError();
                        }
                    });
                    Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_techportal_sp3rgngr_mv", getStatisticsMap(), "c_qbkemhd7");
                } else {
                    Statistics.getChannel("techportal").writeModelView(pageInfoKey, "b_techportal_9n7q22a4_mv", getStatisticsMap(), "c_qbkemhd7");
                    final Gson localGson = new Gson();
                    final HashMap<String, String> param = new HashMap<>();
                    // The "face" field carries every generated name, including failed ones, as a
                    // JSON array encrypted by XxteaUtil with the request code.
                    param.put("face", XxteaUtil.encrypt(localGson.toJson(result), this.getRequestCode()));
                    final JsonArray localJsonArray2 = new JsonArray();
                    // One metadata object per frame, with its name, anchor, check value and
                    // version 2, is built for all frames and then encrypted into extraInfo.
                    for (int i = 0; i < length; ++i) {
                        final JsonObject localJsonObject = new JsonObject();
                        localJsonObject.addProperty("name", result[i]);
                        localJsonObject.addProperty("anchor", infos[i].anchor);
                        localJsonObject.addProperty("check", infos[i].check);
                        localJsonObject.addProperty("version", 2);
                        localJsonArray2.add(localJsonObject);
                    }
                    final String s9 = localGson.toJson(localJsonArray2);
                    YodaLogger.log(logTag, s9, true);
                    final String extraInfo = XxteaUtil.encrypt(s9, this.getRequestCode());
                    param.put("extraInfo", extraInfo);
                    YodaLogger.log(logTag, "origin actionSequence:" + actionSequence, true);
                    String s10;
                    // An empty action sequence is sent as an empty string rather than encrypted.
                    if (TextUtils.isEmpty(actionSequence)) {
                        s10 = "";
                    } else {
                        s10 = XxteaUtil.encrypt(actionSequence, this.getRequestCode());
                    }
                    YodaLogger.log(logTag, "enc actionSequence:" + s10, true);
                    param.put("actionSequence", s10);
                    // Optional file-list values from the caller are forwarded when present: the
                    // count as plain text and the content encrypted.
                    if (irHashParameters != null) {
                        if (irHashParameters.containsKey("open_file_count")) {
                            param.put("fileListCount", irHashParameters.get("open_file_count"));
                        }
                        if (irHashParameters.containsKey("open_file_content")) {
                            param.put("fileList", XxteaUtil.encrypt(irHashParameters.get("open_file_content"), this.getRequestCode()));
                        }
                    }
                    this.successCount.set(0);
                    YodaLogger.log(logTag, "image upload success, start_verify. requestCode = " + requestCode + " extraInfo = " + extraInfo, true);
                    verify(param, responseListener);
                }
            } catch (Exception e) {
                // Any exception here, including an interrupted await, hides loading and reports
                // the default error on the main thread.
                e.printStackTrace();
                uiHandler.post(() -> {
                    hideLoading();
                    onVerifyError(requestCode, MessageUtil.getDefaultError());
                });
            }
        }
    }

    /**
     * Shows a camera-failure dialog: exit reports error 121234 to yodaCallback, help opens the
     * help page. The timer callback is removed while the dialog is up.
     */
    @Override
    public void onCameraError() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            dialogBuilder.setMessage(MessageUtil.getString(R.string.yoda_face_verify_camera_error), 17.0f)
                    .setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_exit), 17, (view) -> {
                uiHandler.post(() -> {
                    dialogBuilder.dismiss();
                    dialogShowing = false;
                    Error error = new Error(121234);
                    error.message = "相机损坏";
                    if (yodaCallback != null) {
                        yodaCallback.onError(requestCode, error);
                    }
                });
            }).setNegativeButton(MessageUtil.getString(R.string.yoda_face_verify_help), 17, (view) -> {
                dialogBuilder.dismiss();
                dialogShowing = false;
                showHelp();
            }).setIcons((List<String>) null).show();

            dialogShowing = true;

            if (uiHandler != null && timeoutTask != null) {
                uiHandler.removeCallbacks(timeoutTask);
            }
        }
    }

    /**
     * Each of these flow callbacks only removes the loading UI.
     */
    @Override
    public void onNextStep(String requestCode, int elapsedTime, @Nullable Bundle extras) {
        hideLoading();
    }

    @Override
    public void onChangeStep(String requestCode, int loopCount, @Nullable Bundle extras) {
        hideLoading();

    }

    @Override
    public void onCancelled(String requestCode) {
        hideLoading();
    }

    /**
     * Success records two statistics events under pageKey, then replaces the loading toast with a
     * success toast; no dialog is shown.
     */
    @Override
    public void onVerifySuccess(String requestCode, String stringResponse) {
        Statistics.getChannel("techportal").writeModelView(pageKey, "b_usqw4ety", statisticsParams, "c_qbkemhd7");
        Statistics.getChannel("techportal").writeModelView(pageKey, "b_techportal_bv714qfw_mv", getStatisticsMap(), "c_qbkemhd7");
        hideLoading();
        showSuccessToast("核验成功");
    }

    @Override
    public void onCompleted(String requestCode) {
        hideLoading();
    }

    /**
     * Logs the failure, chooses dialog icons, then shows a retry dialog for retryable codes; other
     * codes go to handleError first and get a generic retry-or-help dialog only when it does not
     * handle them.
     */
    @Override
    public void onVerifyError(String requestCode, Error error) {
        long duration = TimeUtil2.getElapsedTime();
        final Map<String, Object> statisticsParams = new HashMap<>(this.statisticsParams);
        // Copies keep the duration and request fields out of the shared maps.
        final Map<String, Object> CustomParams = new HashMap<>(this.customParams);
        CustomParams.put("duration", duration);
        CustomParams.put("requestCode", this.requestCode);
        CustomParams.put("action", action);
        CustomParams.put("yodaVersion", MessageUtil.getYodaVersion());
        CustomParams.put("method", getMethodType());
        statisticsParams.put("custom", CustomParams);
        Statistics.getChannel("techportal").writeSystemCheck(pageKey, "b_ht1sxyz4", statisticsParams, "c_qbkemhd7");
        Statistics.getChannel("techportal").writeModelView(pageKey, "b_techportal_ee1so071_mv", getStatisticsMap(), "c_qbkemhd7");
        hideLoading();
        List<String> icons = null;
        // Icons appear only for codes YodaConfig allows; the error's own icons win, otherwise the
        // four default tip images are used.
        if (YodaConfig.shouldShowIcons(error.code)) {
            if (null != error.icons && !error.icons.isEmpty()) {
                icons = error.icons;
            } else {
                icons = getDefaultIcons();
            }
        }
        if (isRetryableError(requestCode, error)) {
            dialogShowing = true;
            if (dialogBuilder != null) {
                if (dialogBuilder.isShowing()) {
                    dialogBuilder.dismiss();
                }
                dialogBuilder.setMessage(error.message, 17.0f)
                        .setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, (view) -> {
                    uiHandler.post(() -> {
                        YodaLogger.log(logTag, "verify.onError, click retry button.", true);
                        dialogBuilder.dismiss();
                        dialogShowing = false;
                        // The preview is stopped before startDetection begins a fresh attempt.
                        cameraManager.stopPreview();
                        startDetection();
                    });
                }).setNegativeButton(cancelActionTitle, 17, (view) -> {
                    dialogBuilder.dismiss();
                    dialogShowing = false;
                    openUrl(cancelActionJumpUrl);
                    if (yodaCallback != null) {
                        yodaCallback.onCancel(requestCode);
                    }
                }).setIcons(icons).show();
            }
        } else {
            // With isRetry true, handleError only takes dialog-type codes and returns false for
            // the rest, which land in the generic dialog below.
            if (!handleError(requestCode, error, true)) {
                dialogShowing = true;
                if (dialogBuilder != null) {
                    if (dialogBuilder.isShowing()) {
                        dialogBuilder.dismiss();
                    }
                    error.YODErrorUserInteractionKey = 1;
                    // A forced exit relabels the left button with the configured error title and
                    // makes it open errorActionJumpUrl instead of the help page.
                    String errorActionTitle = isForceExit ? this.errorActionTitle : MessageUtil.getString(R.string.yoda_face_verify_help);
                    dialogBuilder.setMessage(error.message, 17.0f)
                            .setTitleVisibility(8).setNegativeButton(errorActionTitle, 17, (view) -> {
                        dialogBuilder.dismiss();
                        dialogShowing = false;
                        if (isForceExit) {
                            openUrl(errorActionJumpUrl);
                        } else {
                            showHelp();
                        }
                        if (yodaCallback != null) {
                            yodaCallback.onError(requestCode, error);
                        }
                    }).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, (view) -> {
                        dialogBuilder.dismiss();
                        dialogShowing = false;
                        startDetection();
                    }).setIcons(icons).show();
                }
            }
        }
    }

    /**
     * Returns true when it has taken over the error: dialog-type codes get a help-or-exit dialog,
     * and other codes with isRetry false go to handleDefaultError. It returns false when error or
     * yodaCallback is null, or for a non-dialog code with isRetry true.
     */
    @Override
    public boolean handleError(String requestCode, Error error, boolean isRetry) {
        if (error != null && yodaCallback != null) {
            if (YodaConfig.isDialogError(error.code, this.requestCode)) {
                error.YODErrorUserInteractionKey = 1;
                dialogShowing = true;
                if (dialogBuilder != null) {
                    if (dialogBuilder.isShowing()) {
                        dialogBuilder.dismiss();
                    }

                    // The exit button uses the configured error title under a forced exit and the
                    // stock exit text otherwise.
                    String exitText = (isForceExit) ? errorActionTitle : MessageUtil.getString(R.string.yoda_face_verify_exit);
                    List<String> errorIcons = null;
                    if (YodaConfig.shouldShowIcons(error.code)) {
                        if (null != error.icons && !error.icons.isEmpty()) {
                            errorIcons = error.icons;
                        } else {
                            errorIcons = getDefaultIcons();
                        }
                    }
                    dialogBuilder.setMessage(error.message, 17.0f)
                            .setTitleVisibility(8).setNegativeButton(MessageUtil.getString(R.string.yoda_face_verify_help), 17, (view) -> {
                        dialogBuilder.dismiss();
                        dialogShowing = false;
                        showHelp();
                        if (yodaCallback != null) {
                            yodaCallback.onError(requestCode, error);
                        }
                    }).setPositiveButton(exitText, 17, (view) -> {
                        dialogBuilder.dismiss();
                        dialogShowing = false;
                        openUrl(errorActionJumpUrl);
                        if (yodaCallback != null) {
                            yodaCallback.onError(requestCode, error);
                        }
                    }).setIcons(errorIcons).show();
                }
                return true;
            } else if (!isRetry) {
                handleDefaultError();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRetryableError(String requestCode, Error error) {
        // A null error is never retryable.
        return error != null && YodaConfig.isRetryable(error.code);
    }

    /**
     * Does nothing once the fragment has no activity.
     */
    private void showSuccessToast(String text) {
        if (getActivity() != null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(MessageUtil.getDrawable(R.drawable.yoda_face_login_verify_success));
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) MessageUtil.dp2px(40), (int) MessageUtil.dp2px(40)));
            new LoadingToast(container, text, -2).setTextSize(20.0f).setIcon(imageView).setBackgroundColor(Color.parseColor("#CD111111"))
                    .show();
        }
    }

    /**
     * Removes the pending timer and forgets it; startDetection depends on this null to post a
     * fresh task.
     */
    private void cancelTimeout() {
        uiHandler.removeCallbacks(timeoutTask);
        timeoutTask = null;
    }

    /**
     * Uploads a recorded video only when the camera manager's videoRecord flag is on and the file
     * exists; empty upload fields are left out of the form.
     */
    private void uploadVideo(File file) {
        if (!cameraManager.videoRecord) {
            return;
        }
        if (file != null && file.exists()) {
            // Name pattern is the request code, fileIndex and current millis joined by
            // underscores, with an .mp4 suffix, stored under the upload dir plus videorecord/.
            final String fileName = this.requestCode + "_" + fileIndex + "_" + System.currentTimeMillis() + ".mp4";
            final HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(s3Parameter.dir)) {
                params.put("key", s3Parameter.dir + "videorecord/" + fileName);
            }
            if (!TextUtils.isEmpty(s3Parameter.accessid)) {
                params.put("AWSAccessKeyId", s3Parameter.accessid);
            }
            if (!TextUtils.isEmpty(s3Parameter.policy)) {
                params.put("policy", s3Parameter.policy);
            }
            if (!TextUtils.isEmpty(s3Parameter.signature)) {
                params.put("signature", s3Parameter.signature);
            }
            uploadExecutor.submit(() -> {
                try {
                    // The file is deleted once post returns, whether or not it succeeded; if post
                    // throws, deletion is skipped and the error only printed.
                    boolean isSuccess = FaceDetUtils.post(s3Parameter.url, null, params, fileName, file);
                    file.delete();
                    YodaLogger.log(logTag, "isSuccess :" + isSuccess, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    // 在预览上方添加人脸验证常见问题入口
    private void showFaqEntry() {
        try {
            if (getContext() == null) {
                return;
            }
            faqTextView = new TextView(getContext());
            if (uiConfig != null && uiConfig.has("faceFaqShowFaqEntry")) {
                faqEntryShown = uiConfig.getBoolean("faceFaqShowFaqEntry");
                if (faqEntryShown) {
                    faqTextView.setVisibility(View.VISIBLE);
                } else {
                    faqTextView.setVisibility(View.GONE);
                }
            } else {
                faqEntryShown = true;
            }
            if (faqEntryShown) {
                if (uiConfig != null && uiConfig.has("faceFaqActionTitle")) {
                    String title;
                    try {
                        title = uiConfig.getString("faceFaqActionTitle");
                    } catch (JSONException e) {
                        title = "人脸验证遇到问题？可以点这里试试";
                    }
                    faqTextView.setText(title);
                } else {
                    faqTextView.setText("人脸验证遇到问题？可以点这里试试");
                }
                if (uiConfig != null && uiConfig.has("faceFaqActionTitleColor")) {
                    String titleColor;
                    try {
                        titleColor = uiConfig.getString("faceFaqActionTitleColor");
                    } catch (JSONException e) {
                        titleColor = "#FFC700";
                    }
                    String color = !titleColor.startsWith("#") ? "#" + titleColor : titleColor;
                    faqTextView.setTextColor(Color.parseColor(color));
                } else if (UiConfigManager.getInstance().isThemeColorSet()) {
                    // A theme colour that MessageUtil returns as -1 is ignored and the label keeps
                    // its default text colour.
                    int themeColor = MessageUtil.parseColor(UiConfigManager.getInstance().getThemeColor(), 1);
                    if (themeColor != -1) {
                        faqTextView.setTextColor(themeColor);
                    }
                } else {
                    faqTextView.setTextColor(Color.parseColor("#FFC700"));
                }
                if (uiConfig != null && uiConfig.has("faceFaqActionTitleFontSize")) {
                    int fontSize;
                    try {
                        fontSize = uiConfig.getInt("faceFaqActionTitleFontSize");
                    } catch (Exception e) {
                        fontSize = 14;
                    }
                    faqTextView.setTextSize(fontSize);
                } else {
                    faqTextView.setTextSize(14.0f);
                }
            }
        } catch (Exception e) {
            // If the failure came before the label existed there is nothing to place; otherwise
            // the fallback text and style are applied and the code below still positions and adds
            // the label.
            TextView textView = faqTextView;
            if (textView == null) {
                return;
            }
            textView.setText("人脸验证遇到问题");
            faqTextView.setTextSize(14.0f);
            faqTextView.setTextColor(Color.parseColor("#FE8C00"));
        }
        // Placed at the bottom of the container, centred horizontally, 60 dp above the edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 80);
        params.bottomMargin = MessageUtil.dp2pxInt(60.0f);
        params.gravity = 81;
        faqTextView.setLayoutParams(params);
        // Tapping stops the detection timer so no timeout dialog appears while help is open;
        // without a configured address the built-in help page is shown.
        faqTextView.setOnClickListener((view) -> {
            cancelTimeout();
            String faqUrl = null;
            if (uiConfig != null && uiConfig.has("faceFaqActionRef")) {
                try {
                    faqUrl = uiConfig.getString("faceFaqActionRef");
                } catch (JSONException e) {
                }
            }
            if (TextUtils.isEmpty(faqUrl)) {
                showHelp();
            } else {
                cancelTimeout();
                openFaq(faqUrl);
            }
        });
        container.addView(faqTextView);
    }

    /**
     * Empty addresses do nothing. Non-http schemes open directly with a VIEW intent, limited to
     * this app's package when the openinapp query value is 1; http and https addresses go to the
     * in-app web container as a "url" extra.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("https") && !url.startsWith("http")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (url.contains("openinapp")) {
                    String queryParameter = Uri.parse(url).getQueryParameter("openinapp");
                    int openInApp = -1;
                    try {
                        // A missing or non-numeric openinapp value leaves the sentinel -1, so the
                        // intent is not limited to this app.
                        openInApp = Integer.parseInt(queryParameter);
                    } catch (Exception e) {
                    }
                    if (openInApp == 1) {
                        try {
                            intent.setPackage(getActivity().getPackageName());
                        } catch (Exception e) {
                        }
                    }
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("yoda://host.example/knbview"));
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * Online, the configured faceFaqActionRef or the default help address is opened through
     * SchemeUtil and the url argument is not used. Offline, and only with a yodaCallback, the url
     * is shown in a SimpleWebViewFragment on the back stack so back pops it.
     */
    @Override
    public void openFaq(String url) {
        if (NetworkUtil.isAvailable()) {
            JSONObject uiConfig = UiConfigManager.getInstance().getUiConfig();
            String faqUrl;
            if (uiConfig != null && uiConfig.has("faceFaqActionRef")) {
                faqUrl = "http://verify.example/faceHelp";
                try {
                    faqUrl = uiConfig.getString("faceFaqActionRef");
                } catch (JSONException e) {
                }
            } else {
                faqUrl = "http://verify.example/faceHelp";
            }
            SchemeUtil.openUrl(getActivity(), faqUrl);
        } else if (yodaCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wenview_url", url);
            SimpleWebViewFragment fragment = new SimpleWebViewFragment();
            fragment.setArguments(bundle);
            webViewShowing = true;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.yoda_activity_rootView, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Fires when an attempt runs past 30 s: it reports failure, halts the preview and notifies
     * plugin listeners, then offers a retry-or-cancel dialog unless another dialog is already up,
     * and records the elapsed time.
     */
    private class DetectTimeoutTask implements Runnable {

        private DetectTimeoutTask() {
        }

        @Override
        public void run() {
            YodaLogger.log(logTag, "FaceDetectTimeoutDialogRunnable.run.", true);

            if (cameraManager != null) {
                cameraManager.reportFaceDetectResult(false);
                cameraManager.stopPreview();
            }

            for (YodaFaceDetectionResponseListener listener : PluginManager.getInstance().getListeners()) {
                if (null != listener) {
                    if (cameraManager != null) {
                        // With a camera manager the listener gets its error code and continue
                        // skips the fallback call with code 0.
                        listener.onFaceDeFail(cameraManager.getErrorCode(), faceDetectBean != null ? faceDetectBean.faceData : null);
                        continue;
                    }
                    listener.onFaceDeFail(0, faceDetectBean != null ? faceDetectBean.faceData : null);
                }
            }

            // Another dialog already on screen wins: the timer is just cleared and no timeout
            // dialog is stacked on top.
            if (dialogBuilder != null && dialogBuilder.getDialog() != null
                    && dialogBuilder.isShowing()) {
                cancelTimeout();
                return;
            }
            if (getActivity() != null) {
                if (dialogBuilder != null) {

                    if (dialogBuilder.isShowing()) {
                        dialogBuilder.dismiss();
                    }
                    dialogBuilder.setMessage(MessageUtil.getString(R.string.yoda_face_verify_over_time_title)
                            , 17.0f).setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry),
                            17, (view) -> {
                        uiHandler.post(() -> {
                            dialogBuilder.dismiss();
                            dialogShowing = false;
                            startDetection();
                        });
                    }).setNegativeButton(cancelActionTitle, 17, (view) -> {
                        dialogBuilder.dismiss();
                        dialogShowing = false;
                        openUrl(cancelActionJumpUrl);
                        if (yodaCallback != null) {
                            yodaCallback.onCancel(requestCode);
                        }
                    }).setIcons(getDefaultIcons()).show();
                }
                // Set whenever an activity exists, so onResume will not start a new attempt behind
                // the timeout dialog.
                dialogShowing = true;
                //超过30s超时 埋点
                long duration = System.currentTimeMillis() - startTime;
                final Map<String, Object> paralist = new HashMap<>(customParams);
                final Map<String, Object> statisticsParams = new HashMap<>(FaceDetectionLoginFragment.this.statisticsParams);
                statisticsParams.put("custom", paralist);
                //异常不能影响流程
                try {
                    paralist.put("paraList", new JSONObject(cameraManager.paraList));
                } catch (Exception e) {
                }
                paralist.put("duration", duration);
                Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(FaceDetectionLoginFragment.this), "b_k9lvxzrc", statisticsParams, "c_qbkemhd7");
                cameraManager.paraList.clear();
            }
        }
    }

    /**
     * Uploads one frame and records its outcome as an index, status and duration entry in the
     * shared result array.
     */
    private class ImageUploadTask implements Runnable {

        public static final int STATUS_OK = 1;
        public static final int STATUS_FAIL = 0;
        public String fileName;
        public CountDownLatch uploadLatch;
        public int index;
        public S3Parameter s3Parameter;
        public AESKeys aesKeys;
        public byte[] imageBytes;
        public ByteArrayOutputStream imageStream;
        public JsonArray resultArray;

        public ImageUploadTask(final String fileName, final int index, final byte[] imageBytes, final S3Parameter s3Parameter, final AESKeys aesKeys, final CountDownLatch uploadLatch, final JsonArray resultArray) {
            this.imageStream = null;
            this.index = 0;
            this.fileName = fileName;
            this.imageBytes = imageBytes;
            this.uploadLatch = uploadLatch;
            this.imageStream = new ByteArrayOutputStream();
            this.s3Parameter = s3Parameter;
            this.aesKeys = aesKeys;
            this.resultArray = resultArray;
            this.index = index;
        }

        @Override
        public void run() {
            boolean success = false;
            int duration = 0;
            try {
                if (this.s3Parameter == null) {
                    // Returning here still runs the finally block, so a missing upload target
                    // records status 0 and counts the latch down.
                    return;
                }
                final HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(this.s3Parameter.dir)) {
                    params.put("key", this.s3Parameter.dir + this.fileName);
                }
                if (!TextUtils.isEmpty(this.s3Parameter.accessid)) {
                    params.put("AWSAccessKeyId", this.s3Parameter.accessid);
                }
                if (!TextUtils.isEmpty(this.s3Parameter.policy)) {
                    params.put("policy", this.s3Parameter.policy);
                }
                if (!TextUtils.isEmpty(this.s3Parameter.signature)) {
                    params.put("signature", this.s3Parameter.signature);
                }
                long timeStamp = System.currentTimeMillis();
                // 上传失败时重试一次
                if (!FaceDetUtils.post(s3Parameter.url, null, params, this.fileName, this.imageBytes, aesKeys)) {
                    success = FaceDetUtils.post(s3Parameter.url, null, params, this.fileName, this.imageBytes, aesKeys);
                } else {
                    success = true;
                }
                if (success) {
                    successCount.incrementAndGet();
                }
                // Duration is measured only on normal completion; after an exception it stays 0.
                duration = (int) (System.currentTimeMillis() - timeStamp);
            } catch (Exception e) {
                Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(FaceDetectionLoginFragment.this), "b_techportal_sftain21_mv", FaceDetectionLoginFragment.this.statisticsParams, "c_qbkemhd7");
            } finally {
                // Runs on every path so each task adds exactly one entry and counts the latch down
                // once, and the waiter is not held until its timeout.
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("index", this.index);
                if (success) {
                    jsonObject.addProperty("status", STATUS_OK);
                } else {
                    jsonObject.addProperty("status", STATUS_FAIL);
                }
                jsonObject.addProperty("duration", duration);
                synchronized (this.resultArray) {
                    this.resultArray.add(jsonObject);
                }
                this.uploadLatch.countDown();
            }
        }
    }

    /**
     * The four tip images shown when an error code allows icons but the error supplies none.
     */
    private List<String> getDefaultIcons() {
        final List<String> list = new ArrayList<>();
        list.add("https://s3.example/v1/YOUR_BUCKET_ID/yoda-resources/face/faceTip_steady.png");
        list.add("https://s3.example/v1/YOUR_BUCKET_ID/yoda-resources/face/faceTip_bright.png");
        list.add("https://s3.example/v1/YOUR_BUCKET_ID/yoda-resources/face/faceTip_horizontal.png");
        list.add("https://s3.example/v1/YOUR_BUCKET_ID/yoda-resources/face/faceTip_clear.png");
        return list;
    }

    /**
     * Builds fresh maps holding customParams plus the time since preview start, as a string, so
     * shared statistics maps stay unchanged.
     */
    private Map<String, Object> getStatisticsMap() {
        final Map<String, Object> statisticsParams = new HashMap<>();
        final Map<String, Object> custom = new HashMap<>();
        long duration = System.currentTimeMillis() - cameraManager.getPreviewStartTime();
        custom.putAll(this.customParams);
        custom.put("duration", String.valueOf(duration));
        statisticsParams.put("custom", custom);
        return statisticsParams;
    }

    /**
     * Sends the same payload under two report keys; the tag comes from the number of successful
     * uploads, and "details" is the text none success when the snapshot had no entries at all.
     */
    private void reportImageUpload(int tag, JsonArray details, long duration) {
        JsonObject val = new JsonObject();
        val.addProperty("duration", duration);
        // successCount is read now, so it can include uploads that finished after the snapshot in
        // onFaceImageReady was taken.
        val.addProperty("statues", successCount.get());
        if (details.size() == 0) {
            val.addProperty("details", "none success");
        } else {
            val.add("details", details);
        }
        val.addProperty("action", action);
        val.addProperty("type", getMethodType());
        FaceReportUtil.report("yoda_image_upload", tag, (int) duration, val);
        FaceReportUtil.report("yoda_face_image_upload", tag, (int) duration, val);
    }
}
