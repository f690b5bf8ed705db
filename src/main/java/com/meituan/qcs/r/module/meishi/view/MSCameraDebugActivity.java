/*
 * Runs a camera check screen. It shows a live preview in a rounded SurfaceView, lets the user
 * start verification, and turns what the presenter reports back into dialogs and toasts. onCreate
 * builds the presenter and a main-looper Handler, wires the views, binds the surface to the
 * presenter and then starts it. onResume and onDestroy forward to the presenter's onResume and
 * onStop. Most PageView callbacks post their work onto that Handler, so dialogs are built on the
 * main thread whichever thread calls them. Every dialog goes through the inherited dialogManager.
 */
package com.meituan.qcs.r.module.meishi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.DensityUtils;
import com.meituan.qcs.r.module.meishi.base.FuncMenuLauncher;
import com.meituan.qcs.r.module.meishi.base.report.StaticsReport;
import com.meituan.qcs.r.module.meishi.presenter.CameraDebugContract;
import com.meituan.qcs.r.module.meishi.presenter.MSCameraDebugPresenter;
import com.meituan.qcs.r.module.meishi.view.dialog.BottomDialog;
import com.meituan.qcs.r.module.meishi.view.dialog.CameraExampleDialog;
import com.meituan.qcs.r.module.meishi.view.dialog.CountDownDialog;
import com.meituan.qcs.r.module.meishi.view.dialog.DialogFactory;
import com.meituan.qcs.r.module.meishi.view.dialog.MsToastDialog;
import com.meituan.qcs.r.module.meishi.view.widget.MSStatusBar;
import com.meituan.qcs.r.module.meishi.wifi.MeishiWifiConnector;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美食摄像头主页，摄像头主界面
 *
 */
public class MSCameraDebugActivity extends MSBaseActivity implements PageView {
    /**
     * Static hook checked by every PatchProxy.isSupport guard below. When a guard reports support,
     * accessDispatch handles the call and the method body is skipped; for methods that return a
     * value, its result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initPresenter. It receives lifecycle forwarding (onStart, onResume, onPause,
     * onStop) and the user's verify, retry-camera and disconnect-Wi‑Fi requests.
     */
    private CameraDebugContract presenter2;
    /**
     * Countdown dialog shown by showVerifyDialogNow. Both of its callbacks stop the countdown and
     * then call gotoWorkbench.
     */
    private CountDownDialog verifyDialog;
    /**
     * Dialog built by showCountdownDialogNow. isVisible reports true only while it is showing, and
     * onSettingsAction closes it before retrying the camera.
     */
    private BottomDialog countdownDialog;
    /**
     * Failure dialog built by showFailureDialogNow. Its first button only closes it, and its
     * second leads to retryVerify.
     */
    private BottomDialog failureDialog;
    private CameraExampleDialog exampleDialog;
    /**
     * At most one loading dialog is kept. The field is cleared once the dialog is dismissed, so
     * the next showWaitDialog creates a fresh one.
     */
    private MsToastDialog waitDialog;
    private SurfaceView cameraView;
    /**
     * Main-looper handler created in initPresenter. It stays null until then, so no method that
     * posts to it may run before onCreate reaches initPresenter.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "11a43d1338b45244d535c2553dbb4e3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "11a43d1338b45244d535c2553dbb4e3f");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms_camera_debug);
        // initPresenter must run before initViews, because initViews uses both the handler and
        // presenter2.bindSurfaceView.
        initPresenter();
        initViews();
        // The presenter is started only after initViews has bound the surface, so the preview
        // target is in place when onStart runs.
        presenter2.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8adab907d0d73e037204ce5cfbf395f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8adab907d0d73e037204ce5cfbf395f6");
            return;
        }
        super.onResume();
        presenter2.onResume();
        // If the shared Wi‑Fi connector is still connecting when the screen returns, the reconnect
        // loading dialog is shown. The dialog is posted, so it appears after onResume returns.
        if (MeishiWifiConnector.getInstance().getConnectState() == STATE_CONNECTING) {
            showLoadingDialog(R.string.ms_wifi_reconnect_loading);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70fefcd83188163acbf64cb2c2c5ae9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70fefcd83188163acbf64cb2c2c5ae9c");
            return;
        }
        super.onDestroy();
        // The presenter is stopped after the base class has finished its own destroy work.
        presenter2.onStop();
    }

    @Override
    public void handleBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1944cc49e1d6de5fdda0388d4e6bd03b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1944cc49e1d6de5fdda0388d4e6bd03b");
            return;
        }
        // Back does not finish the activity directly. finishWithResult first hides the preview and
        // sets a RESULT_OK result.
        finishWithResult();
    }

    @Override
    public void onPrepareExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc2a4d7ca7a5a5845f5b39edea36fa9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc2a4d7ca7a5a5845f5b39edea36fa9c");
            return;
        }
        // Both calls post to the handler, so the loading dialog is dismissed first and every
        // dialogManager dialog after it, in that order.
        dismissLoading();
        openAppSettings();
    }

    @Override
    public void showLoadingDialog(int titleRes) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(titleRes)}, this, changeQuickRedirect, false, "eb2e88c8e0333447cb95142d786ea72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(titleRes)}, this, changeQuickRedirect, false, "eb2e88c8e0333447cb95142d786ea72b");
            return;
        }
        // Posting lets the presenter call this from any thread. titleRes is a string resource id,
        // for example ms_wifi_reconnect_loading from onResume.
        handler.post(() -> showWaitDialog(titleRes));
    }

    private void showWaitDialog(int titleRes) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(titleRes)}, this, changeQuickRedirect, false, "87a9d9f077b24e926bcd2fd59de100d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(titleRes)}, this, changeQuickRedirect, false, "87a9d9f077b24e926bcd2fd59de100d5");
            return;
        }
        // Returns early while a wait dialog is already on screen, so repeated loading requests
        // don't stack dialogs. In that case the new title is ignored.
        if (waitDialog != null && waitDialog.isShowing()) {
            return;
        }
        waitDialog = new MsToastDialog(this);
        waitDialog.showMessage(titleRes);
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5634c05384a8be56210c6cad9b2714c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5634c05384a8be56210c6cad9b2714c6");
            return;
        }
        handler.post(() -> dismissWaitDialog());
    }

    private void dismissWaitDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f53127084317af7f14e89d3c0c9f2888", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f53127084317af7f14e89d3c0c9f2888");
            return;
        }
        // Does nothing when no dialog exists or it was already closed. waitDialog is reset to null
        // only after an actual dismissal.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    private void showResultDialog(int resultType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resultType)}, this, changeQuickRedirect, false, "b8cb7ecac6104ec7e3e544291757e585", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resultType)}, this, changeQuickRedirect, false, "b8cb7ecac6104ec7e3e544291757e585");
            return;
        }
        // The result type is handed unchanged to the inherited showStatusDialog.
        showStatusDialog(resultType);
    }

    @Override
    public void showToast(String account, int resultType) {
        if (PatchProxy.isSupport(new Object[]{account, Integer.valueOf(resultType)}, this, changeQuickRedirect, false, "0df8ca1431d7cbe8f47f23aab31b958d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, Integer.valueOf(resultType)}, this, changeQuickRedirect, false, "0df8ca1431d7cbe8f47f23aab31b958d");
            return;
        }
        // The account argument is not used; only resultType reaches the posted showResultDialog.
        handler.post(() -> showResultDialog(resultType));
    }

    @Override
    public void setTipText(SpannableString spanToShow) {
        if (PatchProxy.isSupport(new Object[]{spanToShow}, this, changeQuickRedirect, false, "1ff0cb4b149d406b4393e23576131cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spanToShow}, this, changeQuickRedirect, false, "1ff0cb4b149d406b4393e23576131cf8");
            return;
        }
        // The posted dialog uses the presenter-built spannable as its body, under the
        // ms_camera_result_no_pass title.
        handler.post(() -> showFailureDialogNow(spanToShow));
    }

    private void showFailureDialogNow(SpannableString spanToShow) {
        if (PatchProxy.isSupport(new Object[]{spanToShow}, this, changeQuickRedirect, false, "806b5613006d558309ebb264e907cce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spanToShow}, this, changeQuickRedirect, false, "806b5613006d558309ebb264e907cce9");
            return;
        }
        // The first callback only closes this dialog. The second goes through onBackConfirmed to
        // retryVerify, which disconnects Wi‑Fi and opens the function menu.
        failureDialog = DialogFactory.createCameraVerifyDialog(this, getPageName(), R.string.ms_camera_result_no_pass, spanToShow,
                view -> dismissFailureDialog(view), view -> onBackConfirmed(view));
        dialogManager.show(failureDialog);
        // Exposure event reported under this page's name after the dialog is handed to
        // dialogManager.
        StaticsReport.reportAction(getPageName(), "b_qcs_qr981s8j_mv");
    }

    private void dismissFailureDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e4bec905b3a1bb7ad9249c254e4b9730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e4bec905b3a1bb7ad9249c254e4b9730");
            return;
        }
        // Guarded so a second tap, or a dialog that is already dismissed, does nothing.
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
    }

    private void onBackConfirmed(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f1809c98fecbd169202da95654aa2cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f1809c98fecbd169202da95654aa2cd0");
            return;
        }
        // Delegates to retryVerify. The View argument is not used.
        retryVerify();
    }

    @Override
    public void openWifiSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7501e10ec95dc1601cf198381812b2bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7501e10ec95dc1601cf198381812b2bc");
            return;
        }
        // Posts showVerifyDialogNow to the main thread. That dialog ends by going to the
        // workbench, and no settings screen is opened here.
        handler.post(() -> showVerifyDialogNow());
    }

    private void showVerifyDialogNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a489c2ba30a4f19eac68e85034067cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a489c2ba30a4f19eac68e85034067cf");
            return;
        }
        // There are two ways out of the countdown. The button callback (onCloseConfirmed) also
        // reports a click event, and the no-argument callback (dismissVerifyDialog) does not; both
        // stop the countdown and call gotoWorkbench.
        verifyDialog = new CountDownDialog(this,
                view -> onCloseConfirmed(view), () -> dismissVerifyDialog());
        dialogManager.show(verifyDialog);
        // The presenter is paused right after the dialog is shown. Within this class only onResume
        // resumes it again.
        presenter2.onPause();
        StaticsReport.reportAction(getPageName(), "b_qcs_8xqemo23_mv");
    }

    private void onCloseConfirmed(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "492372c71c65d9432f560c3ea3bb7b92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "492372c71c65d9432f560c3ea3bb7b92");
            return;
        }
        StaticsReport.reportEventWithChannel(getPageName(), "b_qcs_lb0l6pik_mc",
                getResources().getString(R.string.ms_camera_verify_jump_homepage_btn), 10);
        // The countdown is stopped before leaving so it does not keep running after the jump to
        // the workbench.
        verifyDialog.stopCountDown();
        gotoWorkbench();
    }

    private void dismissVerifyDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37bab15f3899e02b6d3a4d20587c8c16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37bab15f3899e02b6d3a4d20587c8c16");
            return;
        }
        verifyDialog.stopCountDown();
        // Same exit as onCloseConfirmed but without the click report. It is used as the dialog's
        // second, argument-free callback.
        gotoWorkbench();
    }

    @Override
    public void setMargins(int action, int resultType, int titleRes, int contentRes) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), Integer.valueOf(resultType), Integer.valueOf(titleRes), Integer.valueOf(contentRes)}, this, changeQuickRedirect, false, "d32a3b8e961590200cd4a707b9940d5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), Integer.valueOf(resultType), Integer.valueOf(titleRes), Integer.valueOf(contentRes)}, this, changeQuickRedirect, false, "d32a3b8e961590200cd4a707b9940d5a");
            return;
        }
        // The argument order differs from the posted method. resultType, titleRes and contentRes
        // become dialog content, and action is kept only for the button callback.
        handler.post(() -> showCountdownDialogNow(resultType, titleRes, contentRes, action));
    }

    private void showCountdownDialogNow(int resultType, int titleRes, int contentRes, int action) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resultType), Integer.valueOf(titleRes), Integer.valueOf(contentRes), Integer.valueOf(action)}, this, changeQuickRedirect, false, "fcfe7bb77c96a1e5e9cd741a8da6f3c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resultType), Integer.valueOf(titleRes), Integer.valueOf(contentRes), Integer.valueOf(action)}, this, changeQuickRedirect, false, "fcfe7bb77c96a1e5e9cd741a8da6f3c0");
            return;
        }
        // The button callback captures action, so the same dialog type can either leave for home
        // or retry the camera.
        countdownDialog = DialogFactory.createCameraResultDialog(this,
                resultType, titleRes, contentRes, view -> onSettingsAction(action, view));
        dialogManager.show(countdownDialog);
    }

    private void onSettingsAction(int action, View view) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), view}, this, changeQuickRedirect, false, "0a7d31391893105cd1bbad4561a92e63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), view}, this, changeQuickRedirect, false, "0a7d31391893105cd1bbad4561a92e63");
            return;
        }
        // Action 0 leaves for the home screen. Any other value, for example 1, closes this dialog
        // and asks the presenter to reopen the camera.
        if (action == 0) {
            navigateHome();
        } else {
            if (countdownDialog != null && countdownDialog.isShowing()) {
                countdownDialog.dismiss();
            }
            // Retry happens after the dialog is dismissed, so a new result dialog from the
            // presenter does not sit on top of the old one.
            presenter2.retryOpenCamera();
        }
    }

    private void dismissDialogsNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bcaabbd4ecd2b0185c7f54d814f2c5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bcaabbd4ecd2b0185c7f54d814f2c5e");
            return;
        }
        // 消除dialogs.
        dialogManager.dismiss();
    }

    @Override
    public void openAppSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67392a8404e47033a536d6530289b7f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67392a8404e47033a536d6530289b7f3");
            return;
        }
        // Only posts a dismissal of every dialog held by dialogManager. onPrepareExit relies on it
        // for that cleanup.
        handler.post(() -> dismissDialogsNow());
    }

    @Override
    public void showTip(int originState, int currentState) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(originState), Integer.valueOf(currentState)}, this, changeQuickRedirect, false, "ea835472329d6b7270fa391c680958ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(originState), Integer.valueOf(currentState)}, this, changeQuickRedirect, false, "ea835472329d6b7270fa391c680958ce");
            return;
        }
        // The posted call passes currentState first, as the toast style selector, and originState
        // second, as the value given to ToastHelper.
        handler.post(() -> showToast(currentState, originState));
    }

    private void showToast(int position, int currentState) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Integer.valueOf(currentState)}, this, changeQuickRedirect, false, "32ed90d8d3b54dda6db4cd35c7b4f2a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Integer.valueOf(currentState)}, this, changeQuickRedirect, false, "32ed90d8d3b54dda6db4cd35c7b4f2a9");
            return;
        }
        // Skips the toast once the activity is finishing or destroyed, since the posted task may
        // run after the screen is gone.
        if (!isActivityAlive()) {
            return;
        }
        // position picks the toast style: 0 gives success, 1 gives fail, and anything else, such
        // as 2 or -1, gives loading. currentState is passed through to ToastHelper unchanged.
        switch (position) {
            case 0:
                ToastHelper.showSuccess(this, currentState);
                break;
            case 1:
                ToastHelper.showFail(this, currentState);
                break;
            default:
                ToastHelper.showLoading(this, currentState);
                break;
        }
    }

    @Override
    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee8bf59e91b408109fe169aede05e3c8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee8bf59e91b408109fe169aede05e3c8");
        }
        // Reports visible only while the countdownDialog from showCountdownDialogNow is on screen,
        // not whenever the activity itself is shown.
        return countdownDialog != null && countdownDialog.isShowing();
    }

    @Nullable
    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33b4bc8ddba2ec9924622714cd4b81e2", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33b4bc8ddba2ec9924622714cd4b81e2");
        }
        // Returns the application context rather than this activity. It returns null once the
        // activity is finishing or destroyed, so callers must handle null.
        return isActivityAlive() ? getApplicationContext() : null;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9275ef50bfa1cdbe61b820f7ad18eace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9275ef50bfa1cdbe61b820f7ad18eace");
            return;
        }
        cameraView = findViewById(R.id.sv_camera_check);
        // Clips the preview to a rounded rectangle. The setClipToOutline(true) call below is what
        // makes this outline actually clip the drawing.
        cameraView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (PatchProxy.isSupport(new Object[]{view, outline}, this, changeQuickRedirect, false, "ab744ece1d8460abc30dacb6ff1ffa42", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, outline}, this, changeQuickRedirect, false, "ab744ece1d8460abc30dacb6ff1ffa42");
                    return;
                }
                Rect rect = new Rect();
                // The size comes from the on-screen visible rectangle, so a view partly off screen
                // gets a smaller outline. For example, a fully visible view spanning x 40..1040
                // and y 200..800 yields selfRect (0, 0, 1000, 600) with 13dp corners.
                view.getGlobalVisibleRect(rect);
                Rect selfRect = new Rect(0, 0,
                        rect.right - rect.left - 0, rect.bottom - rect.top - 0);
                outline.setRoundRect(selfRect, DensityUtils.dpToPx(MSCameraDebugActivity.this, 13));
            }
        });
        cameraView.setClipToOutline(true);
        // The surface is handed to the presenter here, which is why initPresenter must run first
        // and why onStart comes after this in onCreate.
        presenter2.bindSurfaceView(cameraView);
        // The preview view is made visible one second after binding, through showCameraPreview on
        // the main-looper handler.
        handler.postDelayed(() -> showCameraPreview(), 1000);
        Button mainButton = this.findViewById(R.id.bt_camera_check);
        TextView exampleText = this.findViewById(R.id.tv_camera_see_example);
        // Title and style id 2 go to the inherited navigation bar. The MSStatusBar below also gets
        // status 2 before its colors are reset.
        setNaviBarStyle(R.string.ms_camera_title, 2);

        MSStatusBar statusBar = this.findViewById(R.id.layout_camera_status_bar);
        statusBar.setStatus(2);
        statusBar.resetColors();
        TextView tips = this.findViewById(R.id.tv_camera_tips);
        SpannableString ss = new SpannableString(
                getResources().getString(R.string.ms_camera_tips));
        // LeadingMarginSpan.Standard(first, rest) keeps the first line at 0 and indents every
        // later line by 18dp. The span covers the whole tip text, giving a hanging indent.
        ss.setSpan(new LeadingMarginSpan.Standard(0,
                        DensityUtils.dpToPx(this, 18)),
                0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tips.setText(ss);

        mainButton.setOnClickListener(v -> onMainClicked(v));
        // Tapping the "see example" text opens the example image dialog via onExitAction; it does
        // not exit.
        exampleText.setOnClickListener(v -> onExitAction(v));
    }

    private void showCameraPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91c2de8150326899d6958f5c8241a505", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91c2de8150326899d6958f5c8241a505");
            return;
        }
        // Runs one second after initViews binds the surface to the presenter.
        cameraView.setVisibility(View.VISIBLE);
    }

    private void onMainClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "722ffbfff3d6dcd3c3f91cf1c2e02fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "722ffbfff3d6dcd3c3f91cf1c2e02fa0");
            return;
        }
        // Starts verification in the presenter, then reports the click with the button label and a
        // channel value of 10.
        presenter2.verify();
        StaticsReport.reportEventWithChannel(getPageName(), "b_qcs_p4opcd1d_mc",
                getResources().getString(R.string.ms_camera_verify_btn), 10);
    }

    private void onExitAction(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e9f2a438e6344dd07fccd5bbf19d16c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e9f2a438e6344dd07fccd5bbf19d16c7");
            return;
        }

        // 摄像头示例图片
        showExampleDialog();
    }

    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf263f3588855ec66dc83ccdd416060a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf263f3588855ec66dc83ccdd416060a");
            return;
        }
        presenter2 = new MSCameraDebugPresenter(this);
        // The handler is bound to the main looper, so posted work runs on the UI thread whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
    }

    private void showExampleDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9b947c667843e51151fb9cd2bd8ce10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9b947c667843e51151fb9cd2bd8ce10");
            return;
        }
        // Only one example dialog is kept. A tap while it is showing is ignored.
        if (exampleDialog != null && exampleDialog.isShowing()) {
            return;
        }
        exampleDialog = new CameraExampleDialog(this);
        // Shown through dialogManager, so the dismissal from openAppSettings also closes it.
        dialogManager.show(exampleDialog);
    }

    private void navigateHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e2fc7c60ec659bb9802af0897b68842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e2fc7c60ec659bb9802af0897b68842");
            return;
        }
        // Pauses the presenter and clears the loading and dialogManager dialogs before firing a
        // VIEW intent for the home deep-link URI. The activity itself is not finished here.
        presenter2.onPause();
        onPrepareExit();
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("meituan://qcs.r.android/ms/home");
        intent.setData(uri);
        startActivity(intent);
    }

    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecb4829f1ca7fb4ac5e1ac40417c9571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecb4829f1ca7fb4ac5e1ac40417c9571");
            return;
        }
        // Hides the preview before the result is set and the screen exits. cameraView is null only
        // if initViews has not run.
        if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
        }

        Intent intent = new Intent();
        // The caller receives RESULT_OK with an int extra "source" equal to 2.
        intent.putExtra("source", 2);
        setResult(Activity.RESULT_OK, intent);
        // exitActivity is inherited and runs after the result is set, so the caller sees this
        // intent.
        exitActivity();
    }

    private void retryVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef9ea8af7e9f9d654162d3bf3ddfe0d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef9ea8af7e9f9d654162d3bf3ddfe0d9");
            return;
        }
        // Drops the Wi‑Fi link and pauses the presenter, then clears dialogs and opens the
        // function menu through FuncMenuLauncher.
        presenter2.disconnectWifi();
        presenter2.onPause();
        onPrepareExit();
        FuncMenuLauncher.openFuncMenu(this);
    }

    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c52677b0466c971d426d467f802eb87", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c52677b0466c971d426d467f802eb87");
        }
        // Used before showing toasts and in getContext. It is true only while the activity is
        // neither finishing nor destroyed.
        return !this.isFinishing() && !this.isDestroyed();
    }

    @Override
    public String getPageName() {
        // Page identifier used for every StaticsReport call in this class and passed to
        // DialogFactory for the failure dialog.
        return "c_qcs_w9gzyz34";
    }
}
