/*
 * Shows a home screen with the driver's car plate, a second plate field and a reserve button, kept
 * in step with device info that a presenter loads. onCreate binds the views, creates the presenter
 * with this activity as its ConfirmCallback and starts the load, then fills the fields from the
 * stored user profile. onResult later overwrites them with what the presenter reports. The reserve
 * flag picks between two button looks, and only the dim look shows the debug button. All clicks go
 * through one shared listener, which calls back into the activity through static helpers and
 * reports each tap.
 */
package com.meituan.qcs.r.module.meishi.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.report.StaticsReport;
import com.meituan.qcs.r.module.meishi.presenter.DeviceInfoPresenter;
import com.meituan.qcs.r.module.meishi.presenter.DeviceInfoPresenterImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSHomeActivity extends Activity implements ConfirmCallback {

    /**
     * Shared by every PatchProxy.isSupport check below; when a check reports support,
     * accessDispatch handles the call and the method returns without running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Page id sent with the page-view report in onResume and with every click event.
     */
    private static final String pageId = "c_qcs_wowl6b0n";

    private TextView carPlateView;

    private TextView imeiView;

    private TextView reserveView;

    private TextView debugView;

    /**
     * Plate currently shown in carPlateView. loadCarPlate sets it from the user profile, and
     * onResult replaces it only with a non-empty service plate that differs from it.
     */
    private String carPlate;

    /**
     * Created once in initPresenter with this activity as its callback; reserve forwards to it.
     */
    private DeviceInfoPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "de1087ffd39a6a089ab0046ce71e1728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "de1087ffd39a6a089ab0046ce71e1728");
            return;
        }
        // Views must be bound before the presenter is created, because the presenter gets this
        // activity as its callback and onResult writes straight into those views. loadCarPlate
        // runs last and shows the driver's stored plate until onResult reports the device's.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms_home);
        initViews();
        initPresenter();
        loadCarPlate();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "acf9dbc2b10a298e1d10af37a905f25f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "acf9dbc2b10a298e1d10af37a905f25f");
            return;
        }
        super.onResume();
        // 页面展现上报
        StaticsReport.reportPage(pageId);
    }

    /**
     * Receives the presenter's device info. An empty or null calling plate falls back to the
     * default string. A null service plate leaves the profile plate from loadCarPlate in place.
     * reserveState false gives the bright reserve button with debug hidden; true gives the dim
     * button with debug shown.
     */
    @Override
    public void onResult(@Nullable String callingPlate, @Nullable String servicePlate, boolean reserveState) {
        if (PatchProxy.isSupport(new Object[]{callingPlate, servicePlate, new Byte(reserveState ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "245272c43a1c3fa7fd62b8381c4e538d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callingPlate, servicePlate, new Byte(reserveState ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "245272c43a1c3fa7fd62b8381c4e538d");
            return;
        }
        imeiView.setText(TextUtils.isEmpty(callingPlate) ? getResources().getString(R.string.ms_home_car_plate_default) : callingPlate);
        // Comparing with carPlate skips a redundant setText when the device reports the plate
        // already shown.
        if (!TextUtils.isEmpty(servicePlate) && !servicePlate.equals(carPlate)) {
            carPlate = servicePlate;
            carPlateView.setText(servicePlate);
        }
        if (!reserveState) {
            showReserveEnabled();
        } else {
            showReserveDisabled();
        }
    }

    /**
     * Looks up every view the other methods write to, so it must run before loadCarPlate or
     * onResult. The prompt panel and navigation bar reuse shared child ids, so their children are
     * found inside each container. The navi title and close icon are hidden, which leaves only the
     * back button.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ece076e3c74fb7c18eafbdf451b135eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ece076e3c74fb7c18eafbdf451b135eb");
            return;
        }
        // bind view
        carPlateView = findViewById(R.id.tv_car_plate_ctn);
        imeiView = findViewById(R.id.tv_imei_ctn);
        LinearLayout promptView = findViewById(R.id.layout_prompt_info);
        TextView promptTitle = promptView.findViewById(R.id.tv_panel_title);
        promptTitle.setText(R.string.ms_home_prompt_info);
        TextView promptCtn = promptView.findViewById(R.id.tv_panel_ctn);
        promptCtn.setText(R.string.ms_home_prompt_ctn);
        // navi
        RelativeLayout navi = findViewById(R.id.layout_navi_bar);
        ImageView backBtn = navi.findViewById(R.id.iv_navi_back);
        navi.findViewById(R.id.tv_navi_title).setVisibility(View.GONE);
        navi.findViewById(R.id.iv_navi_close).setVisibility(View.GONE);
        // controller
        reserveView = findViewById(R.id.tv_home_reserve);
        debugView = findViewById(R.id.tv_home_debug);

        // 点击事件
        ButtonClickListener listener = new ButtonClickListener();
        // One listener instance serves all three buttons and tells them apart by view id in
        // onClick.
        backBtn.setOnClickListener(listener);
        reserveView.setOnClickListener(listener);
        debugView.setOnClickListener(listener);
    }

    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "34812dadb0c96f38059b865255306097", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "34812dadb0c96f38059b865255306097");
            return;
        }
        // Passing this makes the activity the ConfirmCallback that receives onResult.
        presenter = new DeviceInfoPresenterImpl(this);
        // Starts the load whose result comes back through onResult.
        presenter.loadDeviceInfo();
    }

    private void loadCarPlate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "73d574be9c1660d0f4ea4a76874daae4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "73d574be9c1660d0f4ea4a76874daae4");
            return;
        }
        // Reads the plate saved in the user profile; a null or empty plate shows the default
        // string instead.
        carPlate = UserManagerImpl.getInstance().getUserProfile().getPlateNo();
        carPlateView.setText(TextUtils.isEmpty(carPlate) ? getResources().getString(R.string.ms_home_car_plate_default) : carPlate);
        // The second field starts at the default until onResult supplies a calling plate.
        imeiView.setText(R.string.ms_home_car_plate_default);
        // Starts in the enabled look, so the debug button stays hidden until a reserve state of
        // true arrives.
        showReserveEnabled();
    }

    /**
     * Bright look for reserveState false: white text on the positive background, with the debug
     * button hidden.
     */
    private void showReserveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4f569e8b9205e7ff3d58db9c9cdc26a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4f569e8b9205e7ff3d58db9c9cdc26a9");
            return;
        }
        // 按钮变亮
        debugView.setVisibility(View.GONE);
        reserveView.setTextColor(Color.WHITE);
        reserveView.setBackground(getResources().getDrawable(R.drawable.bg_ms_btn_positive));
    }

    /**
     * Dim look for reserveState true: black text on the negative background, with the debug button
     * shown so the wifi screen can be opened.
     */
    private void showReserveDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "94e7ef6601e4c4d20a430e051132147b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "94e7ef6601e4c4d20a430e051132147b");
            return;
        }
        // 按钮变暗
        reserveView.setTextColor(Color.BLACK);
        reserveView.setBackground(getResources().getDrawable(R.drawable.bg_ms_btn_negative));
        debugView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the reserve tap by delegating to the presenter's clearCache; the button look is not
     * changed here.
     */
    private void reserve() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "491867291277e88931339c2956d0b141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "491867291277e88931339c2956d0b141");
            return;
        }
        presenter.clearCache();
    }

    private void openWifi() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b38d8242e88fe8c734540e0fedf6f304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b38d8242e88fe8c734540e0fedf6f304");
            return;
        }
        // Opens the wifi screen by deep link with an implicit ACTION_VIEW intent; startActivity
        // throws ActivityNotFoundException if no activity handles this URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituan://qcs.r.android/ms/wifi"));
        startActivity(intent);
    }

    /**
     * An inner class, so it can call finish and getResources on the enclosing activity.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "7bcc3d75507ec6b6cf4176b2c167b26e", 4611686018427387906L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "7bcc3d75507ec6b6cf4176b2c167b26e");
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_navi_back) {
                finish();
            } else if (id == R.id.tv_home_reserve) {
                // The action runs before the click is reported. Both taps report under the same
                // event id and channel value, and only the label string tells them apart.
                triggerReserve(MSHomeActivity.this);
                StaticsReport.reportEventWithChannel(pageId, "b_qcs_wh8u7fw9_mc", getResources()
                        .getString(R.string.ms_home_reserve), 10);
            } else if (id == R.id.tv_home_debug) {
                triggerWifi(MSHomeActivity.this);
                StaticsReport.reportEventWithChannel(pageId, "b_qcs_wh8u7fw9_mc", getResources()
                        .getString(R.string.ms_home_debug), 10);
            }
        }
    }

    /**
     * Static entry points the click listener uses to reach the private reserve and openWifi
     * methods.
     */
    public static void triggerReserve(MSHomeActivity msHomeActivity) {
        msHomeActivity.reserve();
    }

    public static void triggerWifi(MSHomeActivity msHomeActivity) {
        msHomeActivity.openWifi();
    }

}
