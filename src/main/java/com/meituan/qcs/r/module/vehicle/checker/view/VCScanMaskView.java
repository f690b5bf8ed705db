/*
 * Runs the camera mask for a vehicle check scan. It lays out the scan frame, corner marks, tip
 * texts and flashlight button over the preview, and passes camera frames and results between the
 * scanner's RawImagePresenter and a CheckerPresenter that decides what to show. The presenter
 * callbacks that build dialogs or toasts (showTipRes, showError, setProgress, showScanning,
 * showToast) post that work to mainHandler, so it runs on the main thread whichever thread calls
 * them. createView must run before any lifecycle, flashlight or teardown path, because it fills
 * the view fields and registers the object as a lifecycle observer. hideLoading, reportStop and
 * dismiss each begin with stopScanning, which clears dialogs, toasts, flash and capture state
 * before the stop is handed on or logged.
 */
package com.meituan.qcs.r.module.vehicle.checker.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.MaskLifeCycleObserver;
import com.meituan.android.edfu.cardscanner.maskview.RawImageMaskView;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.qcs.r.module.vehicle.checker.R;
import com.meituan.qcs.r.module.vehicle.checker.base.config.VehicleConfigManager;
import com.meituan.qcs.r.module.vehicle.checker.base.report.LogReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.report.StaticsReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.ScreenUtils;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureController;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureTaskManager;
import com.meituan.qcs.r.module.vehicle.checker.model.RecognizeResultWrapper;
import com.meituan.qcs.r.module.vehicle.checker.presenter.CheckerPresenter;
import com.meituan.qcs.r.module.vehicle.checker.presenter.VCScanMaskPresenterImpl;
import com.meituan.qcs.r.module.vehicle.checker.view.widget.LoadingDialog;
import com.meituan.qcs.r.module.vehicle.checker.view.widget.VCAnimationView;
import com.meituan.qcs.r.module.vehicle.checker.view.widget.VCToast;
import com.meituan.qcs.r.module.vehicle.checker.view.widget.VehicleCheckDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Mask view drawn over the vehicle checker scan camera.
 */
public class VCScanMaskView extends MaskLifeCycleObserver implements RawImageMaskView, CheckerView {
    /**
     * Shared by the PatchProxy.isSupport check at the top of each method. When that check returns
     * true, the call goes to PatchProxy.accessDispatch instead and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Bound to the main looper in the constructor. Every dialog, loading-dialog and toast update
     * is posted through it.
     */
    private Handler mainHandler;

    /**
     * Action and class name used in the explicit intent that dismiss() starts. The class is
     * resolved inside the activity's own package name.
     */
    private static final String WORKBENCH_ACTION = "com.meituan.qcs.r.action.workbench";
    private static final String WORKBENCH_ACTIVITY = "com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity";

    private FragmentActivity activity;
    private ViewGroup container;
    private RawImagePresenter scanPresenter;
    private CheckerPresenter presenter;

    /**
     * Loading dialog created lazily by showTipToast and set back to null by dismissTipToast, so
     * the next progress message after a dismissal builds a new one.
     */
    private LoadingDialog tipToast;
    /**
     * Holds whichever of the timeout or uncheck dialog was built last. Both show paths return
     * early while it is showing, so only one of them is on screen at a time.
     */
    private VehicleCheckDialog uncheckDialog;

    /**
     * Captured once in the constructor. Its screen size and bar heights feed both
     * calculateScanRect and adjustScanFrame, and onRotationChanged does not refresh it.
     */
    private ScreenUtils.ScreenInfo screenInfo;

    private TextView tipTextView;
    private TextView warningTextView;
    private ImageView flashlightView;
    private ImageView backView;
    private ImageView leftTopCorner;
    private ImageView leftBottomCorner;
    private ImageView rightTopCorner;
    private ImageView rightBottomCorner;
    private VCAnimationView scanFrameView;
    /**
     * On-screen scan box from calculateScanRect. It is shared with the animation view,
     * scanPresenter and VCToast, and all margins in initViews are measured from it.
     */
    private Rect scanRect;

    private String pageTag;


    /**
     * Only stores references and builds the main-thread handler, screen info and presenter. No
     * views exist until createView runs, so anything that touches flashlightView or scanFrameView
     * needs createView first.
     */
    public VCScanMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter scanPresenter, int level, String pageTag) {
        if (PatchProxy.isSupport(new Object[]{activity, container, scanPresenter, level, pageTag}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, scanPresenter, level, pageTag}, this, patchRedirect, false, "");
            return;
        }
        this.activity = activity;
        this.container = container;
        this.scanPresenter = scanPresenter;
        this.pageTag = pageTag;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.screenInfo = ScreenUtils.getScreenInfo(activity);
        this.presenter = new VCScanMaskPresenterImpl(this, activity);
    }

    /**
     * Timeout entry point from the presenter. resId is not shown as text; it is only passed on to
     * the dialog's showAndReport call.
     */
    @Override
    public void showTipRes(final int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, patchRedirect, false, "");
            return;
        }
        mainHandler.post(() -> showTimeoutDialog(resId));
    }

    /**
     * resetScanState runs before the null-context and already-showing checks, so the presenter is
     * released even when no dialog appears. The negative button leaves for the workbench through
     * dismiss. The positive button stops the presenter and closes the dialog, keeping this screen
     * open.
     */
    private void showTimeoutDialog(final int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, patchRedirect, false, "");
            return;
        }
        resetScanState();
        if (getContext() == null) {
            return;
        }
        if (uncheckDialog != null && uncheckDialog.isShowing()) {
            return;
        }
        uncheckDialog = new VehicleCheckDialog.Builder(activity)
                .setTitle(R.string.alert_title_timeout)
                .setMessage(R.string.alert_msg_timeout)
                .setNegativeButton("", R.string.alert_btn_uncheck, clickedView -> {
                    onTimeoutUncheckClick(clickedView);
                })
                .setPositiveButton("", R.string.alert_btn_recheck, clickedView -> {
                    onTimeoutRecheckClick(clickedView);
                })
                .create();

        // The dialog is built even when the activity is finishing, but it is shown only if the
        // activity is alive. The first showAndReport argument is 0 here and 1 in the uncheck
        // dialog.
        if (isActivityAlive()) {
            uncheckDialog.showAndReport(0, resId);
        }
    }

    private void onTimeoutUncheckClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
            return;
        }
        dismiss();
    }

    /**
     * presenter.stop runs whether or not the activity is alive. The dialog is dismissed only while
     * the activity is alive and the dialog is showing.
     */
    private void onTimeoutRecheckClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
            return;
        }
        presenter.stop();
        if (isActivityAlive()) {
            if (uncheckDialog != null && uncheckDialog.isShowing()) {
                uncheckDialog.dismiss();
            }
        }
    }

    /**
     * reason 1 selects the uncheck title and message. Any other value selects the algorithm
     * variants.
     */
    @Override
    public void showError(final int reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, patchRedirect, false, "");
            return;
        }
        mainHandler.post(() -> showUncheckDialog(reason));
    }

    /**
     * Mirrors showTimeoutDialog: it resets state first, then bails out on a null context or an
     * already showing dialog before building a new one.
     */
    private void showUncheckDialog(final int reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, patchRedirect, false, "");
            return;
        }
        resetScanState();
        if (getContext() == null) {
            return;
        }
        if (uncheckDialog != null && uncheckDialog.isShowing()) {
            return;
        }
        // For example, reason 1 resolves alert_msg_uncheck and gets three colour spans below.
        // Reason 2 resolves alert_msg_algorithm_uncheck and gets no spans.
        SpannableString spannableString = new SpannableString(getContext().getResources().getString(reason == 1 ? R.string.alert_msg_uncheck : R.string.alert_msg_algorithm_uncheck));
        // highlight fixed character ranges of the uncheck message
        if (reason == 1) {
            // The span offsets need the resolved alert_msg_uncheck text to be at least 54
            // characters long, because setSpan throws IndexOutOfBoundsException when an end index
            // passes the text length.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_2355eb)), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_2355eb)), 33, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_2355eb)), 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        uncheckDialog = new VehicleCheckDialog.Builder(activity)
                .setTitle(reason == 1 ? R.string.alert_title_uncheck : R.string.alert_title_algorithm_uncheck)
                .setMessage(spannableString)
                .setNegativeButton("", R.string.alert_btn_no_photo, view -> {
                    onNoPhotoClick(view);
                })
                .setPositiveButton("", R.string.alert_btn_photo, view -> {
                    onPhotoClick(view);
                })
                .create();

        if (isActivityAlive()) {
            // Both report arguments are fixed at 1 whatever the reason, unlike the timeout dialog,
            // which passes its resId.
            uncheckDialog.showAndReport(1, 1);
        }
    }

    /**
     * Leaves for the workbench and logs a successful stop through dismiss.
     */
    private void onNoPhotoClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
            return;
        }
        dismiss();
    }

    /**
     * Ends the scan as a success with an empty stop reason. reportStop hands a successful
     * RecognizeResultWrapper to scanPresenter.onRecognized instead of opening the workbench.
     */
    private void onPhotoClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
            return;
        }
        reportStop("", true, null, null);
    }

    @Override
    public void setProgress(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, patchRedirect, false, "");
            return;
        }
        // Posting keeps LoadingDialog creation on the main thread.
        mainHandler.post(() -> showTipToast(resId));
    }

    /**
     * Cancels any VCToast first so the loading dialog is the only message on screen. If tipToast
     * is already showing, showMessage is not called, so a second setProgress while one is up
     * leaves the first text in place.
     */
    private void showTipToast(final int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, patchRedirect, false, "");
            return;
        }
        if (isActivityAlive()) {
            VCToast.cancelToast();
            if (tipToast == null) {
                tipToast = new LoadingDialog(activity);
            }
            if (!tipToast.isShowing()) {
                tipToast.showMessage(resId);
            }
        }
    }

    @Override
    public void showScanning() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        // Posts dismissTipToast; stopScanning and resetScanState both call this to clear the
        // loading dialog.
        mainHandler.post(this::dismissTipToast);
    }

    /**
     * tipToast is nulled only when the activity is alive and the dialog was showing. Otherwise the
     * old instance is kept and reused by the next showTipToast.
     */
    private void dismissTipToast() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        if (isActivityAlive() && tipToast != null && tipToast.isShowing()) {
            tipToast.dismiss();
            tipToast = null;
        }
    }

    @Override
    public void setStatus(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, patchRedirect, false, "");
            return;
        }
        // Status messages go out as toasts with priority 1 and no page tag.
        showToastRes(resId, 1, null);
    }

    @Override
    public void showTip(int resId, String pageTag) {
        if (PatchProxy.isSupport(new Object[]{resId, pageTag}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId, pageTag}, this, patchRedirect, false, "");
            return;
        }
        // Same as setStatus, but passes pageTag on to VCToast.
        showToastRes(resId, 1, pageTag);
    }

    /**
     * Resolves the string through the application context on the calling thread. It returns
     * silently when getContext is null, that is when the activity is finishing or destroyed.
     */
    @Override
    public void showToastRes(int resId, @VCToast.Priority int priority, String pageTag) {
        if (PatchProxy.isSupport(new Object[]{resId, priority, pageTag}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId, priority, pageTag}, this, patchRedirect, false, "");
            return;
        }
        if (getContext() != null) {
            showToast(getContext().getString(resId), priority, pageTag);
        }
    }

    @Override
    public void showToast(final String msg, @VCToast.Priority final int priority, final String pageTag) {
        if (PatchProxy.isSupport(new Object[]{msg, priority, pageTag}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, priority, pageTag}, this, patchRedirect, false, "");
            return;
        }
        // Only the display step is posted; msg, priority and pageTag are captured as given.
        mainHandler.post(() -> showToastMessage(msg, priority, pageTag));
    }

    /**
     * Checks liveness again when the post runs, because the activity can finish between the post
     * and its execution. The third argument to showToastWithTag is fixed at 0.
     */
    private void showToastMessage(final String msg, final int priority, final String pageTag) {
        if (PatchProxy.isSupport(new Object[]{msg, priority, pageTag}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, priority, pageTag}, this, patchRedirect, false, "");
            return;
        }
        if (isActivityAlive() && getContext() != null) {
            VCToast.showToastWithTag(getContext(), msg, 0, priority, pageTag);
        }
    }

    /**
     * Returns the application context rather than the activity. It is used for strings, colours
     * and toasts, while dialogs are built with activity itself. It returns null once
     * isActivityAlive is false, which is what the null checks in this class test.
     */
    @Nullable
    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
        }
        return isActivityAlive() ? activity.getApplicationContext() : null;
    }

    /**
     * Preview frames go straight to recognition; this view draws nothing for them.
     */
    @Override
    public void showPreview(RawImage image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, patchRedirect, false, "");
            return;
        }
        scanPresenter.recognizeRaw(image);
    }

    /**
     * Exit path for the back key and back button. It stops scanning, closes scanPresenter and logs
     * a non-success stop with an empty reason. Unlike reportStop, no result is handed to
     * scanPresenter.
     */
    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        stopScanning();
        scanPresenter.close();
        LogReporter.KeyPointReporter.reportStop("", false, null, null);
    }

    /**
     * The order matters: stopScanning clears the UI and capture state before onRecognized delivers
     * the wrapper built from success, errorCode and errorMsg. The log entry comes last.
     */
    @Override
    public void reportStop(@LogReporter.StopReason String reason, boolean success, String errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{reason, new Byte(success ? (byte) 1 : (byte) 0), errorCode, errorMsg}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason, new Byte(success ? (byte) 1 : (byte) 0), errorCode, errorMsg}, this, patchRedirect, false, "");
            return;
        }
        stopScanning();
        scanPresenter.onRecognized(new RecognizeResultWrapper(new RecognizeResultWrapper.ResultInfo(success, errorCode, errorMsg)));
        LogReporter.KeyPointReporter.reportStop(reason, success, errorCode, errorMsg);
    }

    /**
     * Starts the workbench by explicit component only when the activity is alive, but logs a
     * successful stop either way. It does not finish the current activity.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        stopScanning();
        if (isActivityAlive()) {
            Intent intent = new Intent();
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setAction(WORKBENCH_ACTION);
            intent.setComponent(new ComponentName(activity.getPackageName(), WORKBENCH_ACTIVITY));
            activity.startActivity(intent);
        }
        LogReporter.KeyPointReporter.reportStop("", true, null, null);
    }

    /**
     * Common teardown for hideLoading, reportStop and dismiss. The dialog and toast are cleared
     * only while the activity is alive. Flash off, capture re-enable, capture task stop and
     * presenter.retry run regardless. setFlashlightOn uses flashlightView, so createView must have
     * run.
     */
    private void stopScanning() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        showScanning();
        if (isActivityAlive()) {
            if (uncheckDialog != null && uncheckDialog.isShowing()) {
                uncheckDialog.dismiss();
            }
            VCToast.cancelToast();
        }
        setFlashlightOn(false);
        CaptureController.getInstance().setEnabled(true);
        CaptureTaskManager.getInstance().stop();
        presenter.retry();
    }

    /**
     * The frame goes to presenter first, then scanPresenter.start is called again on every frame.
     */
    @Override
    public void scanImage(RawImage image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, patchRedirect, false, "");
            return;
        }
        presenter.onFrame(image);
        scanPresenter.start();
    }

    /**
     * Torch state changes are only forwarded to the presenter; the flashlight button is not
     * updated here.
     */
    @Override
    public void onStateChanged(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "");
            return;
        }
        presenter.setTorchEnabled(enabled);
    }

    /**
     * Both extra arguments are passed as null. The lambda captures image so that
     * handleInspectResult receives the frame together with its inspection result.
     */
    @Override
    public void showFrame(RawImage image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, patchRedirect, false, "");
            return;
        }
        scanPresenter.inspect(image, null, null, true, inspectResult -> handleInspectResult(image, inspectResult));
    }

    private void handleInspectResult(RawImage image, MultiInspectResult inspectResult) {
        if (PatchProxy.isSupport(new Object[]{image, inspectResult}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{image, inspectResult}, this, patchRedirect, false, "");
            return;
        }
        // The presenter gets the frame and its result as a pair, so it can judge the inspection
        // against that image.
        presenter.onInspected(image, inspectResult);
    }

    @Override
    public void onRecognized(RecognizeResult recognizeResult) {
        if (PatchProxy.isSupport(new Object[]{recognizeResult}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recognizeResult}, this, patchRedirect, false, "");
            return;
        }
        // Recognition results go to the CheckerPresenter, which then drives the dialogs and toasts
        // through the callbacks above.
        presenter.onRecognized(recognizeResult);
    }

    /**
     * Back is consumed (returns true) after hideLoading, so it is not handled again elsewhere.
     * Other keys return false and pass through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, patchRedirect, false, "");
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideLoading();
            return true;
        }
        return false;
    }

    @Override
    public void onRotationChanged(int widthPx, int heightPx) {

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        // After the superclass work, StaticsReporter refreshes its common parameters each time the
        // screen resumes.
        super.onResume();
        StaticsReporter.flushCommonParams();
    }

    /**
     * Turns the flash off and stops the frame animation. scanFrameView comes from findViewById in
     * initViews, so createView must have run and the layout must contain av_scan_frame.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        super.onStop();
        setFlashlightOn(false);
        scanFrameView.stopAnimation();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        // reportFinish runs after the superclass teardown.
        super.onDestroy();
        StaticsReporter.reportFinish();
    }

    /**
     * Inflates without attaching (attachToRoot false), so the caller adds the returned view.
     * initViews must come before startScanning, so that the frame rect, crop rect and aspect ratio
     * are set on scanPresenter before it starts.
     */
    @Override
    public View createView() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
        }
        View mView = LayoutInflater.from(activity).inflate(R.layout.layout_vc_scan_mask_view, container, false);
        initViews(mView);
        startScanning();
        return mView;
    }

    private void initViews(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "");
            return;
        }
        // findViewById results are used without null checks below, so each id must exist in
        // layout_vc_scan_mask_view.
        tipTextView = view.findViewById(R.id.tv_shoot_tip);
        warningTextView = view.findViewById(R.id.tv_shoot_warning);
        flashlightView = view.findViewById(R.id.iv_flashlight);
        backView = view.findViewById(R.id.iv_back);

        leftTopCorner = view.findViewById(R.id.iv_left_top);
        leftBottomCorner = view.findViewById(R.id.iv_left_bottom);
        rightTopCorner = view.findViewById(R.id.iv_right_top);
        rightBottomCorner = view.findViewById(R.id.iv_right_bottom);

        scanRect = calculateScanRect();

        scanFrameView = view.findViewById(R.id.av_scan_frame);
        // Giving the same rect to the animation view, scanPresenter and VCToast keeps all three
        // aligned to one on-screen box.
        if (scanRect != null && scanFrameView != null) {
            scanFrameView.setRect(scanRect);
            scanPresenter.setFrameRect(scanRect);
            VCToast.updateYOffset(activity, scanRect);
        }

        // Worked example with scanRect.top 724 and 3 px per dp: the warning's top margin is 724 -
        // 156 = 568, and the tip sits 105 px higher at 463.
        FrameLayout.LayoutParams warningLayoutParams = (FrameLayout.LayoutParams) warningTextView.getLayoutParams();
        warningLayoutParams.topMargin = scanRect.top - ScreenUtils.dpToPx(activity, 52);
        FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) tipTextView.getLayoutParams();
        tipLayoutParams.topMargin = warningLayoutParams.topMargin - ScreenUtils.dpToPx(activity, 35);

        // Corners are positioned by margins from scanRect. The 32 dp offsets pull the bottom and
        // right corners back inside the frame edge; for example, with bottom 1493 and 96 px per 32
        // dp, the bottom corners get a top margin of 1397.
        FrameLayout.LayoutParams scanAreaLeftTopLayoutParam = (FrameLayout.LayoutParams) leftTopCorner.getLayoutParams();
        scanAreaLeftTopLayoutParam.topMargin = scanRect.top;
        scanAreaLeftTopLayoutParam.leftMargin = scanRect.left;

        FrameLayout.LayoutParams scanAreaLeftBottomLayoutParam = (FrameLayout.LayoutParams) leftBottomCorner.getLayoutParams();
        scanAreaLeftBottomLayoutParam.topMargin = scanRect.bottom - ScreenUtils.dpToPx(activity, 32);
        scanAreaLeftBottomLayoutParam.leftMargin = scanRect.left;

        FrameLayout.LayoutParams scanAreaRightTopLayoutParam = (FrameLayout.LayoutParams) rightTopCorner.getLayoutParams();
        scanAreaRightTopLayoutParam.topMargin = scanRect.top;
        scanAreaRightTopLayoutParam.leftMargin = scanRect.right - ScreenUtils.dpToPx(activity, 32);

        FrameLayout.LayoutParams scanAreaRightBottomLayoutParam = (FrameLayout.LayoutParams) rightBottomCorner.getLayoutParams();
        scanAreaRightBottomLayoutParam.topMargin = scanRect.bottom - ScreenUtils.dpToPx(activity, 32);
        scanAreaRightBottomLayoutParam.leftMargin = scanRect.right - ScreenUtils.dpToPx(activity, 32);

        FrameLayout.LayoutParams lightLayoutParams = (FrameLayout.LayoutParams) flashlightView.getLayoutParams();
        // 125 dp measured from the bottom, less the navigation bar height. For example, 375 - 126
        // = 249 px.
        lightLayoutParams.bottomMargin = ScreenUtils.dpToPx(activity, 125) - screenInfo.navigationBarHeight;
        flashlightView.setOnClickListener(v -> onFlashlightClick(v));
        backView.setOnClickListener(v -> onBackClick(v));

        // adjustScanFrame sets the crop rect and aspect ratio used by scanPresenter. These are
        // separate from the displayed scanRect.
        adjustScanFrame();
        setTransparentStatusBar();
        // Registering as an observer is what makes onResume, onPause and onDestroy run, and those
        // rely on the views found above.
        activity.getLifecycle().addObserver(this);
        // Each attach to a window reapplies the sensitivity level from VehicleConfigManager. If
        // attachment happens after startScanning, this replaces the 0 that startScanning set.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
                    return;
                }
                scanPresenter.setSensitiveLevel(VehicleConfigManager.getInstance().getSensitiveLevel());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * Reads the new state from the button's selected flag, which setFlashlightOn keeps in step
     * with the flash, then reports it under the key switch.
     */
    private void onFlashlightClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
            return;
        }
        final boolean toggled = !flashlightView.isSelected();
        setFlashlightOn(toggled);
        Map<String, Object> map = new HashMap<>();
        map.put("switch", toggled);
        StaticsReporter.reportEvent("", map);
    }

    private void onBackClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "");
            return;
        }
        // Same exit as the back key.
        hideLoading();
    }

    /**
     * The crop is the full screen width with height width * 16 / 9, centred on the screen height
     * plus both bars, then shifted up by the status bar.
     */
    private void adjustScanFrame() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        final int rectAspectRatioX = 16;
        final int rectAspectRatioY = 9;
        final Point screenRealSize = screenInfo.screenSize;
        final int rectWidth = screenRealSize.x;
        final int rectHeight = (int) (rectWidth * 1.0f * rectAspectRatioX / rectAspectRatioY);

        scanPresenter.setAspectRatio(rectAspectRatioX, rectAspectRatioY);

        // Example for 1080 x 2340 with bars 72 and 126: height is 1920, and top is (2538 - 1920) *
        // 0.5 - 72 = 237, giving a crop of (0, 237, 1080, 2157). Top becomes negative when the
        // crop is taller than the available height.
        final int rectTop = (int) ((screenRealSize.y + screenInfo.statusBarHeight + screenInfo.navigationBarHeight - rectHeight) * 0.5f - screenInfo.statusBarHeight);
        scanPresenter.setCropRect(new Rect(0, rectTop, rectWidth, rectTop + rectHeight));
    }

    /**
     * Adds the system bar background flag and paints both the status and navigation bars black.
     * Exceptions from the window calls are printed and ignored, so layout continues.
     */
    private void setTransparentStatusBar() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used before showing a dialog. It clears the loading dialog and releases the presenter, but
     * unlike stopScanning it leaves the flash, capture state and toasts alone.
     */
    private void resetScanState() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        showScanning();
        presenter.release();
    }

    /**
     * The presenter is set up with pageTag before scanPresenter starts, and sensitivity begins at
     * 0.
     */
    private void startScanning() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        presenter.initParams(pageTag);
        scanPresenter.setSensitivityLevel(0);
        scanPresenter.start();
    }

    // scan frame: screen width minus side margins, 4:3 height
    private Rect calculateScanRect() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
        }
        final Point screenRealSize = screenInfo.screenSize;
        Rect scanRect = new Rect();
        scanRect.left = ScreenUtils.dpToPx(activity, 9);
        scanRect.right = screenRealSize.x - scanRect.left;
        // Height is 3/4 of the frame width, truncated to int. Example for 1080 x 2340 with bars 72
        // and 126, taking dpToPx(9) as 27: width 1026, height 769.
        final int scanRectHeight = (int) ((screenRealSize.x - ScreenUtils.dpToPx(activity, 9) * 2) * 0.75f);
        // The 0.45 factor places the frame slightly above centre. Continuing the example: (2538 -
        // 769) * 0.45 - 72 = 724.05, truncated to 724, so bottom is 1493.
        scanRect.top = (int) ((screenRealSize.y + screenInfo.statusBarHeight + screenInfo.navigationBarHeight - scanRectHeight) * 0.45f - screenInfo.statusBarHeight);

        scanRect.bottom = scanRect.top + scanRectHeight;
        return scanRect;
    }

    /**
     * Keeps the button's selected state and the camera flash in step; onFlashlightClick reads that
     * state back to toggle.
     */
    private void setFlashlightOn(boolean on) {
        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "");
            return;
        }
        flashlightView.setSelected(on);
        scanPresenter.setFlash(on);
    }

    /**
     * False when activity is null, finishing or destroyed. Every dialog, toast and getContext path
     * checks it.
     */
    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
        }
        return (activity != null && !activity.isFinishing() && !activity.isDestroyed());
    }
}
