/*
 * Runs the hotspot connect screen on top of a WifiControlPresenter that it builds and registers in
 * onCreate. onCreate creates that presenter before it binds any view, so the views, tip text and
 * initial state can all read from it. The presenter reports back through setPlateText and
 * updateStatus, and both are posted to a main-looper Handler. Status updates are dropped until the
 * page has resumed. A live successful connect shows a toast and opens the camera page by deep
 * link, and a matching camera result re-checks the connection. onDestroy disconnects the presenter
 * and onPrepareExit releases it.
 */
package com.meituan.qcs.r.module.meishi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.DensityUtils;
import com.meituan.qcs.r.module.meishi.base.report.StaticsReport;
import com.meituan.qcs.r.module.meishi.presenter.WifiControl;
import com.meituan.qcs.r.module.meishi.presenter.WifiControlPresenter;
import com.meituan.qcs.r.module.meishi.view.widget.MSStatusBar;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

public class MSWifiActivity extends MSBaseActivity implements WifiView {

    private static final String TAG = "ms_task::wifi_page::" + MSWifiActivity.class.getSimpleName();

    /**
     * Matched in onActivityResult so that only results from the camera page trigger a re-check.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    private ConstraintLayout connectLayout;
    private TextView connectText;
    private ImageView connectIcon;
    private ImageView statusIcon;
    private MSStatusBar statusBar;

    private TextView plateText;

    private WifiControl presenter;
    private String plateNumber;

    /**
     * Set in onResume and cleared when the camera page opens, so updateStatus ignores updates
     * while that page is on top.
     */
    private boolean resumed;
    /**
     * True between onResume and onStop; showConnected only toasts and opens the camera page while
     * it holds.
     */
    private boolean foreground;

    /**
     * Bound to the main looper so that view changes run on the main thread, whichever thread the
     * presenter calls from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms_wifi);

        // Order matters: openWifiSettings creates the presenter, which openAppSettings reads for
        // the SSID and checkConnection queries.
        openWifiSettings();
        openAppSettings();
        checkConnection();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        foreground = true;
        WifiConnectState.check();
    }

    @Override
    public void onStop() {
        super.onStop();
        foreground = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.disconnect();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Needs the OK result and a source extra of 2; a missing extra reads as 0 and is ignored,
        // leaving the UI unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null && data
                .getIntExtra("source", 0) == 2) {
            checkConnection();
        }
    }

    @Override
    public void setPlateText(final String plate) {
        // A null or empty plate falls back to the default plate string before it is shown.
        plateNumber = TextUtils.isEmpty(plate) ? getResources().getString(R.string.ms_home_car_plate_default) : plate;
        handler.post(this::refreshPlateText);
    }

    @Override
    public void updateStatus(final int status, final int error, final int wifiError, final String info) {
        // Updates that arrive before the first onResume, or after the camera page opens, are
        // dropped rather than queued.
        if (!resumed) {
            return;
        }

        handler.post(() -> handleStatus(status, error, wifiError));
    }

    // Applies a status update on the main thread
    private void handleStatus(final int status, final int error, final int wifiError) {
        // Status 1 shows connecting and 2 shows connected. Any other status branches on error: 2
        // rescans, 3 shows the idle button, and anything else shows the failure dialog. For
        // example, status 0 with error 2 only calls presenter.scan() and leaves the UI as it was.
        switch (status) {
            case 1:
                showConnecting();
                break;

            case 2:
                // Passes false so that a connect reported live can toast and open the camera page.
                showConnected(false);
                break;

            default:
                if (error == 2) {
                    presenter.scan();
                } else if (error == 3) {
                    showDisconnected();
                } else {
                    showFailure(wifiError);
                }
                break;
        }
    }

    @Override
    public void onPrepareExit() {
        presenter.release();
    }

    @Override
    public String getPageName() {
        // Page id used as the page name for StaticsReport events.
        return "c_qcs_h8jp8m6d";
    }

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    private void refreshPlateText() {
        plateText.setText(plateNumber);
    }

    private void openWifiSettings() {
        // Builds the presenter with this activity as its view; every later method assumes
        // presenter is non-null.
        presenter = new WifiControlPresenter(this);
        presenter.register();
    }

    private void openAppSettings() {
        // title
        LinearLayout tipLayout = findViewById(R.id.layout_wifi_tips);
        ((TextView) tipLayout.findViewById(R.id.tv_panel_title)).setText(R.string.ms_wifi_tips_title);
        TextView textView = tipLayout.findViewById(R.id.tv_panel_ctn);
        // Html.fromHtml collapses plain newlines, so they become <br> tags; LinkMovementMethod
        // below makes the appended anchor clickable.
        String content = getResources().getString(R.string.ms_wifi_tips_ctn)
                + "<a href='https://docs.example/wifi/index.html'> 《Wi-Fi连接指南》 </a>";
        content = content.replace("\n", "<br>");
        final SpannableString spannableString = new SpannableString(Html.fromHtml(content));
        // The first line gets no indent and each wrapped line is indented by 17dp, across the
        // whole text.
        spannableString
                .setSpan(new LeadingMarginSpan.Standard(0, DensityUtils.dpToPx(this, 17)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

        setNaviBarStyle(R.string.ms_wifi_title, 1);

        // connect
        connectLayout = findViewById(R.id.layout_wifi_connect);
        connectText = connectLayout.findViewById(R.id.tv_wifi_connect);
        connectIcon = (ImageView) connectLayout.findViewById(R.id.iv_wifi_connect);
        statusIcon = (ImageView) findViewById(R.id.iv_wifi_connect_status);
        statusBar = findViewById(R.id.layout_status_bar);

        plateText = findViewById(R.id.tv_wifi_name_ctn);
        // Initial text comes from the presenter's SSID, or the default plate string if that is
        // empty; a later setPlateText replaces it.
        plateText.setText(
                TextUtils.isEmpty(presenter.getSsid()) ?
                        getResources().getString(R.string.ms_home_car_plate_default) : presenter.getSsid());

        ConnectClickListener clickListener = new ConnectClickListener();

        // 添加热点连接按钮的点击事件
        connectLayout.setOnClickListener(clickListener);
    }

    private void checkConnection() {
        // Connected is checked first, and true is passed so that an already-connected page on open
        // neither toasts nor jumps to the camera.
        if (presenter.isConnected()) {
            showConnected(true);
        } else if (WifiConnectState.check()) {
            showConnecting();
        } else {
            showDisconnected();
        }
    }

    private void disconnectWifi() {
        presenter.scan();
    }

    private void showConnecting() {
        dismissDialog();
        // The button cannot be clicked while connecting, so taps cannot start a second scan.
        connectLayout.setClickable(false);
        connectText.setText(R.string.ms_wifi_connecting);
        updateConnectAnimation(true, 0);
        statusBar.setStatus(0);
    }

    private void showFailure(final int error) {
        showDisconnected();

        showStatusDialog(error);
    }

    private void showDisconnected() {
        dismissDialog();
        connectLayout.setClickable(true);
        connectText.setText(R.string.ms_wifi_connect);
        updateConnectAnimation(false, R.drawable.anim_wifi_1);
        statusBar.setStatus(0);
    }

    private void showConnected(final boolean checkConnect) {
        dismissDialog();
        connectLayout.setClickable(true);
        connectText.setText(R.string.ms_wifi_connected);
        updateConnectAnimation(false, R.drawable.anim_wifi_4);
        statusBar.setStatus(2);

        // The toast and camera jump happen only for live updates, with the page in the foreground
        // and no alertDialog from the base activity showing.
        if (!checkConnect && foreground && (alertDialog == null || !alertDialog.isShowing())) {
            ToastHelper.showSuccess(this, R.string.ms_wifi_connect_success);
            openCameraPage();
        }
    }

    private void updateConnectAnimation(final boolean connecting, final int staticRes) {
        if (connecting) {
            // The rotation is 360*1000 degrees over 800*1000 ms around the icon's centre, which is
            // one turn every 800 ms at constant speed, repeated endlessly.
            RotateAnimation animation = new RotateAnimation(
                    0, 360 * 1000, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(800 * 1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(false);
            connectIcon.setVisibility(View.VISIBLE);
            connectIcon.startAnimation(animation);

            statusIcon.setImageDrawable(getDrawable(R.drawable.anim_wifi_status));
            ((AnimationDrawable) statusIcon.getDrawable()).start();
        } else {
            connectIcon.setVisibility(View.GONE);
            // The rotation is cancelled as well as hidden so that it does not keep running on a
            // gone view.
            if (connectIcon.getAnimation() != null) {
                connectIcon.getAnimation().cancel();
            }

            // Any running frame animation is stopped before its drawable is replaced by the still
            // frame, which is anim_wifi_1 for idle and anim_wifi_4 for connected.
            if (statusIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) statusIcon.getDrawable()).stop();
            }
            statusIcon.setImageDrawable(getDrawable(staticRes));
        }
    }

    private void openCameraPage() {
        Logger.debug(TAG, "to camera debug page...");
        // Cleared before leaving so that status updates are ignored until the next onResume sets
        // it again.
        resumed = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("meituan://qcs.r.android/ms/camera");
        intent.setData(uri);
        // The result comes back to onActivityResult under REQUEST_CODE_CAMERA.
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private class ConnectClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // wifi连接点击事件
            if (v.getId() == R.id.layout_wifi_connect) {
                // When connected the tap opens the camera page, otherwise it starts a scan; both
                // paths report the same event id, with the button's label as its value.
                if (presenter.isConnected()) {
                    openCameraPage();
                    StaticsReport.reportEvent(getPageName(), "b_qcs_g3ueyccn_mc", getResources().getString(R.string.ms_wifi_connected));
                } else {
                    disconnectWifi();
                    StaticsReport.reportEvent(getPageName(), "b_qcs_g3ueyccn_mc", getResources().getString(R.string.ms_wifi_connect));
                }
            }
        }
    }
}
