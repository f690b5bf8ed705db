/*
 * Abstract base activity for screens that work with a Wi-Fi connection: onCreate builds a
 * WifiConnectPresenter and a DialogManager, and onResume reports the page name for statistics. The
 * navigation-bar back and close buttons, plus the hardware back key, read the connector's current
 * state. While it is connecting or connected, they show a confirm dialog whose positive button
 * disconnects and then runs the exit step; otherwise they exit at once. Back finishes the activity
 * and close starts the workbench activity, and subclasses must implement getPageName and
 * onPrepareExit, which both exit paths call first. showStatusDialog shows a connection-failure
 * dialog offering retry, a switch to the function menu, or a settings screen.
 */
package com.meituan.qcs.r.module.meishi.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.FuncMenuLauncher;
import com.meituan.qcs.r.module.meishi.base.report.StaticsReport;
import com.meituan.qcs.r.module.meishi.presenter.WifiConnectPresenter;
import com.meituan.qcs.r.module.meishi.view.dialog.BottomDialog;
import com.meituan.qcs.r.module.meishi.view.dialog.DialogFactory;
import com.meituan.qcs.r.module.meishi.view.dialog.DialogManager;
import com.meituan.qcs.r.module.meishi.view.dialog.MsExitDialog;
import com.meituan.qcs.r.module.meishi.wifi.MeishiWifiConnector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MSBaseActivity extends Activity implements View.OnClickListener {
    /**
     * Each method below opens with a guard: when PatchProxy.isSupport reports a patch for it, the
     * arguments go to accessDispatch and the method returns (onKeyUp and getCarPlate return the
     * dispatched value), so the rest of the body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared against MeishiWifiConnector.getConnectState() in handleBack and handleClose, and
     * against the state argument of setNaviBarStyle; any other value counts as not connected.
     */
    protected static final int STATE_CONNECTING = 1;
    protected static final int STATE_CONNECTED = 2;

    /**
     * Resolved against this app's own package name in gotoWorkbench, so the launch only succeeds
     * if this app declares an activity with that class name.
     */
    private static final String FLUTTER_WORKBENCH_CLASS = "com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity";
    private static final String ACTION_WORKBENCH = "com.meituan.qcs.r.action.workbench";

    /**
     * Created in onCreate; getCarPlate and the failure-dialog callbacks read it, so they assume
     * onCreate has already run.
     */
    protected WifiConnectPresenter presenter;
    protected DialogManager dialogManager;
    /**
     * Kept so showConfirmDialog can skip building a second confirm dialog while this one is still
     * showing.
     */
    protected MsExitDialog alertDialog;
    /**
     * The most recent failure dialog; each showStatusDialog call replaces it, so dismissDialog can
     * only close the latest one.
     */
    protected BottomDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f1613c8ba5b4968e8aa5e281d7bb99f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f1613c8ba5b4968e8aa5e281d7bb99f4");
            return;
        }
        // The superclass call comes first, and the presenter and dialog manager are built here
        // because almost every other method depends on them.
        super.onCreate(savedInstanceState);
        presenter = new WifiConnectPresenter(this);
        dialogManager = new DialogManager();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ee3a6858e50d3215acc5fceab254b30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ee3a6858e50d3215acc5fceab254b30");
            return;
        }
        super.onResume();
        // Runs on every resume, including the return from a settings screen opened by
        // onSettingsAction, so getPageName must already give a usable value at that point.
        StaticsReport.reportPage(getPageName());
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b208ed30db8e30d7f98652aceeff0e87", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b208ed30db8e30d7f98652aceeff0e87");
            return;
        }
        // Only the two navigation-bar ids react; taps on any other view that uses this activity as
        // its listener are ignored.
        int id = v.getId();
        if (id == R.id.iv_navi_back) {
            handleBack();
        } else if (id == R.id.iv_navi_close) {
            handleClose();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "079f7e9520e58da45fec2d67d5b5a239", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "079f7e9520e58da45fec2d67d5b5a239");
        }
        // Back is handled on key-up and consumed by returning true, so Activity's default back
        // handling does not run and handleBack alone decides whether to confirm or finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    //使用自定义标题时可设置导航栏
    public void setNaviBarStyle(int naviTitleRes, int state) {
        if (PatchProxy.isSupport(new Object[]{naviTitleRes, state}, this, changeQuickRedirect, false, "9bf3babe2ded690121554ba23b814daf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviTitleRes, state}, this, changeQuickRedirect, false, "9bf3babe2ded690121554ba23b814daf");
            return;
        }
        // Layouts without a navigation bar make this a no-op, but when the bar exists it must
        // contain the title, back and close views, because they are used without null checks.
        RelativeLayout naviBar = (RelativeLayout) findViewById(R.id.layout_navi_bar);
        if (naviBar == null) {
            return;
        }
        TextView title = (TextView) naviBar.findViewById(R.id.tv_navi_title);
        // Only STATE_CONNECTED gets white text and the camera icons; for example, state
        // STATE_CONNECTING or 0 gets color_d6000000 and the tab icons.
        int color = state == STATE_CONNECTED ? Color.WHITE : getResources().getColor(R.color.color_d6000000);
        title.setTextColor(color);
        title.setText(naviTitleRes);

        ImageView back = (ImageView) naviBar.findViewById(R.id.iv_navi_back);
        Drawable bg = state == STATE_CONNECTED ? getResources().getDrawable(R.drawable.ic_camera_back) : getResources().getDrawable(R.drawable.ic_tab_back);
        back.setImageDrawable(bg);
        // Registering this activity as the listener sends taps to onClick, which calls handleBack
        // or handleClose.
        back.setOnClickListener(this);

        ImageView close = (ImageView) naviBar.findViewById(R.id.iv_navi_close);
        Drawable cb = state == STATE_CONNECTED ? getResources().getDrawable(R.drawable.ic_camera_close) : getResources().getDrawable(R.drawable.ic_tab_close);
        close.setImageDrawable(cb);
        close.setOnClickListener(this);
    }

    public void handleBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5ae40c305719dcf7ccfc20e9c085289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5ae40c305719dcf7ccfc20e9c085289");
            return;
        }
        // Example: state STATE_CONNECTING shows the confirm dialog with the connecting title, and
        // confirming runs invokeListener, which disconnects and then calls onBackConfirmed and
        // then exitActivity; any other state exits immediately without disconnecting here.
        final int wifiState = MeishiWifiConnector.getInstance().getConnectState();
        switch (wifiState) {
            case STATE_CONNECTING:
            case STATE_CONNECTED:
                int title = wifiState == STATE_CONNECTING ? R.string.ms_exit_title_connecting : R.string.ms_exit_title_connected;
                // This lambda becomes the action that invokeListener runs after the disconnect, so
                // it only runs if the user presses the positive button.
                showConfirmDialog(title, (v) -> this.onBackConfirmed(v));
                break;
            default:
                exitActivity();
                break;
        }
    }

    private void onBackConfirmed(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "adb8765489a89c6c5eebe3baf70f20cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "adb8765489a89c6c5eebe3baf70f20cc");
            return;
        }
        exitActivity();
    }

    public void handleClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a87b9cfd6bb96a7123685817b77c3b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a87b9cfd6bb96a7123685817b77c3b1");
            return;
        }
        // Same state check as handleBack, but the exit step is gotoWorkbench, which disconnects
        // itself, so the unconnected path still ends with a disconnect.
        final int wifiState = MeishiWifiConnector.getInstance().getConnectState();
        switch (wifiState) {
            case STATE_CONNECTING:
            case STATE_CONNECTED:
                int title = wifiState == STATE_CONNECTING ? R.string.ms_exit_title_connecting : R.string.ms_exit_title_connected;
                showConfirmDialog(title, (v) -> this.onCloseConfirmed(v));
                break;
            default:
                gotoWorkbench();
                break;
        }
    }

    private void onCloseConfirmed(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "389856be1341502182fd2fbeaf9c12fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "389856be1341502182fd2fbeaf9c12fc");
            return;
        }
        gotoWorkbench();
    }

    public void showStatusDialog(int reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "7670b2411c45dbee72f726aaeeddf93d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "7670b2411c45dbee72f726aaeeddf93d");
            return;
        }
        // The reason is captured by the settings lambda so onSettingsAction can choose a screen
        // later; the other two callbacks retry the connection or scan and open the function menu.
        dialog = DialogFactory.createWifiConnectFailDialog(this, getPageName(), getCarPlate(), reason,
                v -> this.onMainClicked(v),
                v -> this.onExitAction(v),
                v -> this.onSettingsAction(reason, v)
        );
        dialogManager.show(dialog);
    }

    private void onMainClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "25e8795b444224721a6183382cf2f66a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "25e8795b444224721a6183382cf2f66a");
            return;
        }
        presenter.connect();
    }

    private void onExitAction(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a0a890b93d8b482e55b7da0e4c145ca2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a0a890b93d8b482e55b7da0e4c145ca2");
            return;
        }
        // A scan is started before the function menu opens; this activity is not finished here.
        presenter.scan();
        FuncMenuLauncher.openFuncMenu(this);
    }

    private void onSettingsAction(int reason, View v) {
        if (PatchProxy.isSupport(new Object[]{reason, v}, this, changeQuickRedirect, false, "5c9d3d7dd1d10c74ccdf6640e138b091", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason, v}, this, changeQuickRedirect, false, "5c9d3d7dd1d10c74ccdf6640e138b091");
            return;
        }
        // The presenter is marked connected before leaving for a settings screen; the reason then
        // selects the screen.
        presenter.markConnected();
        // reason 7 opens this app's details page; any other reason opens the system Wi-Fi
        // settings.
        if (reason == 7) {
            openAppSettings();
        } else {
            openWifiSettings();
        }
    }

    public void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a59d8939b47ffb5fe1d1bc9ce436b04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a59d8939b47ffb5fe1d1bc9ce436b04");
            return;
        }
        // The null check covers the case where showStatusDialog was never called; the confirm
        // dialog in alertDialog is not affected.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 页面退出前做清理工作
     */
    public abstract void onPrepareExit();

    public void exitActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9825b5e78edebac9e500a9c1ac23b51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9825b5e78edebac9e500a9c1ac23b51");
            return;
        }
        // Subclass cleanup runs before finish so it still sees a live activity.
        onPrepareExit();
        finish();
    }

    public void gotoWorkbench() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8051f49e6c55b15f16f33504483d7fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8051f49e6c55b15f16f33504483d7fe");
            return;
        }
        // This disconnects before the subclass cleanup. On the confirmed close path,
        // invokeListener has already called disconnect, so it runs twice.
        MeishiWifiConnector.getInstance().disconnect();
        // Cleanup happens before the workbench starts; unlike exitActivity, this method does not
        // call finish.
        onPrepareExit();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.setAction(ACTION_WORKBENCH);
        // The explicit component alone decides which activity starts; the action and category only
        // travel with the intent for the target to read.
        intent.setComponent(new ComponentName(getPackageName(), FLUTTER_WORKBENCH_CLASS));
        startActivity(intent);
    }

    private void showConfirmDialog(int title, View.OnClickListener action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(title), action}, this, changeQuickRedirect, false, "11f60e55c3a707b5baa746d9dc480364", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(title), action}, this, changeQuickRedirect, false, "11f60e55c3a707b5baa746d9dc480364");
            return;
        }
        // Guards against stacking a second confirm dialog, for example when back is pressed again
        // while one is open.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // The positive button wraps the given action in invokeListener, so confirming always
        // disconnects before the back or close step runs.
        alertDialog = new MsExitDialog.Builder(this)
                .setTitle(title)
                .setNegativeButton(R.string.ms_cancel, null)
                .setPositiveButton(R.string.ms_make_sure, (view) -> invokeListener(action, view))
                .build();

        dialogManager.show(alertDialog);
    }

    /**
     * Static, so it uses only its arguments; the disconnect comes first, and a null action leaves
     * just the disconnect.
     */
    private static void invokeListener(View.OnClickListener action, View v) {
        if (PatchProxy.isSupport(new Object[]{action, v}, null, changeQuickRedirect, true, "5a1a8979eb69f8a3d8a06b9311942c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, v}, null, changeQuickRedirect, true, "5a1a8979eb69f8a3d8a06b9311942c73");
            return;
        }
        MeishiWifiConnector.getInstance().disconnect();
        if (action != null) {
            action.onClick(v);
        }
    }

    private String getCarPlate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a568b3bf56b2cff52e05687bde9664c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a568b3bf56b2cff52e05687bde9664c");
        }
        // The SSID is shown as the car plate; a null or empty SSID falls back to
        // ms_home_car_plate_default.
        String ssid = presenter.getSsid();
        return TextUtils.isEmpty(ssid) ? getResources().getString(R.string.ms_home_car_plate_default) : ssid;
    }

    private void openWifiSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "927ed80fccac2487fc1104b040e2adee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "927ed80fccac2487fc1104b040e2adee");
            return;
        }
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void openAppSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "952d493e451358bb3942a5e63c571969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "952d493e451358bb3942a5e63c571969");
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI with this app's package name, so the details screen opens for
        // this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Used both for page reporting in onResume and as the page argument of the failure dialog.
     */
    public abstract String getPageName();
}
