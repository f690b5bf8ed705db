/*
 * Shows a debug dialog that reads the navigation debugger's current flags and stored settings into
 * checkboxes, and then pushes every later toggle back out. Setup runs in this order: onCreate
 * builds the window and a ServiceUrlHelper, initView fills each control, and only then attaches
 * listeners. Most checkboxes share one handler, onCheckedChanged, which matches the box id to an
 * add/delete flag call on the debugger, a persisted flag, or a SettingStorage key. Buttons launch
 * replay screens, upload logs, recalculate a route to a fixed end point, crash on purpose, or save
 * and clear test server URLs. Two text panels show app details and the contents of the dynamic JS
 * folders.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.networklog.NetworkLogWriter;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.NaviDebugManager;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.UnityDebugger;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.constant.TestConstants;
import com.meituan.sankuai.navisdk.dynamic.DynamicUtil;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.VersionInfoPlayBack;
import com.meituan.sankuai.navisdk.playback.upload.logan.TaskIdPostUtils;
import com.meituan.sankuai.navisdk.routeplan.dataservice.NvNetworkServiceSingleton;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.meituan.sankuai.navisdk_ui.utils.ViewHelper;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A Dialog that also acts as the shared listener for most of its own checkboxes. State that lives
 * longer than the dialog lives in the debugger, UnityDebugger or SettingStorage; the fields here
 * only hold views and the per-dialog location icon selection.
 */
public class TestConfigDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * Every PatchProxy.isSupport guard in this class reads this field; when a guard reports a
     * redirect, accessDispatch handles the call and the rest of the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TestConfigDialog";
    /**
     * Built lazily by the first onCheckedChanged call. Only button2 adds or removes an entry (the
     * MT provider type), so a new dialog always starts with an empty selection. The list is passed
     * whole to setLocateIcon on each checkbox change that reaches that call.
     */
    private ArrayList<ILocationManager.LocationProviderType> typesList;

    /**
     * Only changes here tell the debugger which state button4 is in. The restore loop sets button4
     * before the listener is attached, so it also copies the restored state into this field.
     */
    private boolean bindRoute;

    /**
     * The context handed to the constructor. The replay-tool button finishes it if it is an
     * Activity, and buildDynamicInfo uses it to find the JS root folder.
     */
    private Context mContext;

    /**
     * The dialog's main container. ViewHelper.setupButton/setupTB and
     * ServiceUrlHelper.initRadioButton look up their views inside it, so it must be assigned
     * before those calls in initView.
     */
    private ViewGroup mRootView;

    /**
     * Created in onCreate before initView, because initSpinner and the save and clear buttons call
     * into it.
     */
    private ServiceUrlHelper mServiceUrlHelper;

    /**
     * Held as fields so that each server box's handler can uncheck the other one, which keeps at
     * most one server type selected.
     */
    private CheckBox drivingServerCheckBox;
    private CheckBox ridingServerCheckBox;

    /**
     * Made visible when the driving server is chosen and hidden when the riding server is chosen.
     */
    private LinearLayout llServerTraffic;
    /**
     * Filled once in initView from buildAppInfo and not refreshed afterwards.
     */
    private TextView mTVTestInfo;

    /**
     * Filled once in initView from buildDynamicInfo; files added to the JS folders later show up
     * only in a newly built dialog.
     */
    private TextView mTVDynamicInfo;

    /**
     * Uses the TestCustomDialog style. Like the other constructors, it resets all view and state
     * fields and keeps the given context for later use.
     */
    public TestConfigDialog(@NonNull Context context) {
        super(context, R.style.TestCustomDialog);
        // This guard pattern is repeated in every method below. A redirect returns before any
        // field is set, so mContext stays null in that case.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "acb6caff2e09ed8569dd3afc1c64ca32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "acb6caff2e09ed8569dd3afc1c64ca32");
            return;
        }
        // These explicit resets match the Java defaults. mContext is reset and then immediately
        // assigned, so only the final assignment has any effect.
        this.typesList = null;
        this.bindRoute = false;
        this.mContext = null;
        this.mRootView = null;
        this.mTVTestInfo = null;
        this.mTVDynamicInfo = null;
        this.mContext = context;
    }

    /**
     * Same as the single-argument constructor, except that the caller picks the theme.
     */
    public TestConfigDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "4f6556e44a70543e2366a196b4771cc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "4f6556e44a70543e2366a196b4771cc5");
            return;
        }
        this.typesList = null;
        this.bindRoute = false;
        this.mContext = null;
        this.mRootView = null;
        this.mTVTestInfo = null;
        this.mTVDynamicInfo = null;
        this.mContext = context;
    }

    /**
     * Uses the platform's default dialog theme with the caller's cancelable flag and cancel
     * listener. initStyle later sets setCanceledOnTouchOutside(false) in every case.
     */
    public TestConfigDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "a485be9ac156c5a3870c0c07bb51ffbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "a485be9ac156c5a3870c0c07bb51ffbf");
            return;
        }
        this.typesList = null;
        this.bindRoute = false;
        this.mContext = null;
        this.mRootView = null;
        this.mTVTestInfo = null;
        this.mTVDynamicInfo = null;
        this.mContext = context;
    }

    /**
     * Inflates the layout, sizes the window, makes sure the navigation SDK has a context, and then
     * wires all controls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c0f439a8db1d9eeaa18600344732e722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c0f439a8db1d9eeaa18600344732e722");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout has to be set before initStyle and initView, because findViewById would find
        // nothing without it.
        setContentView(R.layout.mtnv_dialog_test);
        mServiceUrlHelper = new ServiceUrlHelper();
        initStyle();
        // Any Throwable from the context setup or from initView is swallowed. The dialog still
        // shows, but controls after the point of failure are left without values or listeners.
        try {
            // When the SDK has no context yet, this sets the application context and initialises
            // playback storage with it before initView reads debugger and playback state.
            if (NaviInit.getContext() == null) {
                Context applicationContext = getContext().getApplicationContext();
                NaviInit.setContext(applicationContext);
                PlaybackStorage.getInstance(applicationContext).init(applicationContext);
            }
            initView();
        } catch (Throwable e) {
        }
    }

    /**
     * Sizes the dialog window to 80% of the screen width and height, centred. It also stops taps
     * outside the window from closing the dialog, so it closes through its own buttons.
     */
    private void initStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9844b1cd21a99d52bf997a89e18b3f7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9844b1cd21a99d52bf997a89e18b3f7e");
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Example: on a 1080x2340 screen this gives 864.0 x 1872.0, and the int casts below make
        // that 864 x 1872 pixels. Fractional pixels are truncated, not rounded.
        double width = dm.widthPixels * 0.8;
        double height = dm.heightPixels * 0.8;
        params.width = (int) width;
        params.height = (int) height;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // With outside-touch cancel turned off, the save-and-close text view is the dialog's own
        // way to close.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Finds every control, fills it from the debugger, UnityDebugger or SettingStorage, and
     * attaches its listener. Checkboxes listed in cbIds get their stored values before this dialog
     * is set as their listener, so restoring them does not run onCheckedChanged.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a8f2eda24a1d084df612c45857a4b05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a8f2eda24a1d084df612c45857a4b05");
            return;
        }
        // The two server boxes and the traffic row are kept in fields because onCheckedChanged
        // changes them across boxes.
        mRootView = (ViewGroup) findViewById(R.id.mtnv_ll_dialog_test_container);
        drivingServerCheckBox = (CheckBox) findViewById(R.id.mtnv_cb_change_driving_server);
        ridingServerCheckBox = (CheckBox) findViewById(R.id.mtnv_cb_change_riding_server);
        llServerTraffic = (LinearLayout) findViewById(R.id.mtnv_ll_server_traffic);
        TextView tvUUID = (TextView) findViewById(R.id.mtnv_tv_uuid);
        // Shows the UUID reported by the navigate debugger; a long press on it copies that UUID to
        // the clipboard.
        tvUUID.setText(Navigator.getInstance().getNavigateDebugger().getUUID());
        tvUUID.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f3553333a8b61a9db8fe63093c06add5", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f3553333a8b61a9db8fe63093c06add5")).booleanValue();
                }
                // Besides copying, the long press logs the incremental-upload flag, the serialized
                // VersionInfoPlayBack and the UUID from DeviceInfoUtil for comparison. Returning
                // true marks the long press as handled.
                Navigator.getInstance().getNavigateDebugger().copyUUIDToClipboard();
                LogUtils.debug(TAG, (CharSequence) ("⚠️ " + "Logan.isEnableIncrementalUpload() = " + NetworkLogWriter.isEnableIncrementalUpload()));
                LogUtils.debug(TAG, (CharSequence) ("⚠️ " + "VersionInfoPlayBack " + GsonUtil.toJson(new VersionInfoPlayBack())));
                LogUtils.debug(TAG, (CharSequence) ("⚠️ " + "UUID " + DeviceInfoUtil.getUUID(getContext().getApplicationContext())));
                return true;
            }
        });

        EditText editText = (EditText) findViewById(R.id.mtnv_et_speed_tv);
        // The hint shows the current mock speed, so an empty field means that value stays in
        // effect.
        editText.setHint(String.valueOf(Navigator.getInstance().getNavigateDebugger().getMockSpeed()));
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "dfb7cf996427fbd1c5c3884eb689d433", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "dfb7cf996427fbd1c5c3884eb689d433");
                    return;
                }
                // Input is applied on every edit. Typing "12.5" calls setMockNavigateSpeed four
                // times, with 1, 12, 12 and 12.5; the trailing-dot state "12." parses as 12.
                String str = s.toString();
                // A lone "." is skipped here because Float.parseFloat rejects it.
                if (str.trim().equals(".")) {
                    return;
                }
                // Clearing the field does not reset anything; the last speed set stays in force.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                float speed = Float.parseFloat(str);
                // Zero and negative values are ignored, so the mock speed set through this field
                // is always greater than 0.
                if (speed <= 0) {
                    return;
                }
                Navigator.getInstance().getNavigateDebugger().setMockNavigateSpeed(speed);
            }
        });
        // Every checkbox in this array gets this dialog as its change listener. Boxes that have no
        // restore branch below (button2, button3 and the two yaw boxes) keep whatever state they
        // already have at this point.
        int[] cbIds = {R.id.mtnv_cb_loc_button2, R.id.mtnv_cb_loc_button3, R.id.mtnv_cb_loc_button4, R.id.mtnv_cb_loc_button5, R.id.mtnv_cb_loc_button6, R.id.mtnv_cb_loc_button7, R.id.mtnv_cb_loc_button8, R.id.mtnv_cb_mock, R.id.mtnv_cb_yaw_single, R.id.mtnv_cb_yaw_always, R.id.mtnv_cb_vector, R.id.mtnv_cb_loc_button9, R.id.mtnv_cb_loc_button10, R.id.mtnv_cb_loc_button11, R.id.mtnv_cb_loc_button13, R.id.mtnv_cb_loc_button14, R.id.mtnv_cb_change_driving_server, R.id.mtnv_cb_change_riding_server, R.id.mtnv_cb_loc_button15, R.id.mtnv_cb_tbt_env, R.id.mtnv_cb_tbt_ui, R.id.mtnv_cb_tbt_local_js, R.id.mtnv_cb_diva_env, R.id.mtnv_cb_loc_button16, R.id.mtnv_cb_loc_button17, R.id.mtnv_cb_loc_button18, R.id.mtnv_cb_loc_button19, R.id.mtnv_cb_loc_button20, R.id.mtnv_cb_loc_button21, R.id.mtnv_cb_loc_button22, R.id.mtnv_cb_loc_button23, R.id.mtnv_cb_loc_button24};
        // Current values are read once, before the loop. Each numeric code passed to isFlagAccess
        // here is the same code that onCheckedChanged passes to addFlag/deleteFlag for the
        // matching box; for example, button9 reads and writes 64.
        boolean showFakeLoc = Navigator.getInstance().getNavigateDebugger().isFlagAccess(1);
        boolean showRealLoc = Navigator.getInstance().getNavigateDebugger().isFlagAccess(2);
        boolean drawRoutePoint = Navigator.getInstance().getNavigateDebugger().isFlagAccess(8);
        boolean drawBindPoint = Navigator.getInstance().getNavigateDebugger().isShowBindPoint();
        boolean logOnOff = Navigator.getInstance().getNavigateDebugger().isFlagAccess(16);
        // An empty default means neither server box is checked. The same applies to the stored
        // "unknown" value.
        String changeServerType = SettingStorage.get("change_server_type", "");
        boolean hornTest = Navigator.getInstance().getNavigateDebugger().isFlagAccess(32);
        boolean vectorSwitch = Navigator.getInstance().getCommonData().getNaviGlobalSettings().getNaviVectorCrossSwitch();
        boolean realTimeTraffic = Navigator.getInstance().getNavigateDebugger().isFlagAccess(64);
        boolean tbtTestEnv = Navigator.getInstance().getNavigateDebugger().isFlagAccess(256);
        boolean disPatchUp = Navigator.getInstance().getNavigateDebugger().isFlagAccess(128);
        boolean tbtUIChange = Navigator.getInstance().getNavigateDebugger().isFlagAccess(1024);
        boolean forceTBTDebugLayout = Navigator.getInstance().getNavigateDebugger().isFlagAccess(2048);
        boolean autoPlayTTSSwitch = Navigator.getInstance().getNavigateDebugger().isFlagAccess(4096);
        boolean byPassServerImgCheck = Navigator.getInstance().getNavigateDebugger().isFlagAccess(8192);
        boolean loginTestSwitch = Navigator.getInstance().getNavigateDebugger().isFlagAccess(16384);
        boolean forbidAutoEmulator = Navigator.getInstance().getNavigateDebugger().isPersistFlagAccess("navi_forbid_auto_emulator");
        boolean forceUnityEmulator = UnityDebugger.getInstance().isPersistFlagAccess("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR");
        // setChecked runs before setOnCheckedChangeListener within each pass, so restoring a
        // stored value never writes it back or triggers debugger side effects.
        for (int id : cbIds) {
            CheckBox checkBox = (CheckBox) findViewById(id);
            if (id == R.id.mtnv_cb_loc_button4) {
                checkBox.setChecked(drawBindPoint);
                this.bindRoute = drawBindPoint;
            } else if (id == R.id.mtnv_cb_loc_button5) {
                checkBox.setChecked(showFakeLoc);
            } else if (id == R.id.mtnv_cb_loc_button6) {
                checkBox.setChecked(showRealLoc);
            } else if (id == R.id.mtnv_cb_loc_button7) {
                checkBox.setChecked(drawRoutePoint);
            } else if (id == R.id.mtnv_cb_loc_button8) {
                checkBox.setChecked(hornTest);
            } else if (id == R.id.mtnv_cb_vector) {
                checkBox.setChecked(vectorSwitch);
            } else if (id == R.id.mtnv_cb_loc_button9) {
                checkBox.setChecked(realTimeTraffic);
            } else if (id == R.id.mtnv_cb_loc_button10) {
                checkBox.setChecked(disPatchUp);
            } else if (id == R.id.mtnv_cb_loc_button13) {
                checkBox.setChecked(tbtUIChange);
            } else if (id == R.id.mtnv_cb_mock) {
                boolean enableMock = SettingStorage.get("enableMock", false);
                checkBox.setChecked(enableMock);
            } else if (id == R.id.mtnv_cb_loc_button11) {
                checkBox.setChecked(tbtTestEnv);
            } else if (id == R.id.mtnv_cb_loc_button14) {
                checkBox.setChecked(logOnOff);
            } else if (id == R.id.mtnv_cb_change_driving_server) {
                // Only the exact values "driving" and "riding" check a server box, so at most one
                // of the two starts checked.
                checkBox.setChecked(changeServerType.equals("driving"));
            } else if (id == R.id.mtnv_cb_change_riding_server) {
                checkBox.setChecked(changeServerType.equals("riding"));
            } else if (id == R.id.mtnv_cb_loc_button15) {
                boolean enable = SettingStorage.get("hornTestEnv", false);
                checkBox.setChecked(enable);
            } else if (id == R.id.mtnv_cb_tbt_env) {
                checkBox.setChecked(SettingStorage.get("tbt_test_env", false));
            } else if (id == R.id.mtnv_cb_tbt_ui) {
                checkBox.setChecked(forceTBTDebugLayout);
            } else if (id == R.id.mtnv_cb_tbt_local_js) {
                checkBox.setChecked(SettingStorage.get("navi_local_js", false));
            } else if (id == R.id.mtnv_cb_diva_env) {
                checkBox.setChecked(SettingStorage.getBoolean("navi_js_env", false));
            } else if (id == R.id.mtnv_cb_loc_button16) {
                checkBox.setChecked(autoPlayTTSSwitch);
            } else if (id == R.id.mtnv_cb_loc_button17) {
                checkBox.setChecked(SettingStorage.get("debugMapStage", false));
            } else if (id == R.id.mtnv_cb_loc_button18) {
                checkBox.setChecked(byPassServerImgCheck);
            } else if (id == R.id.mtnv_cb_loc_button19) {
                checkBox.setChecked(loginTestSwitch);
            } else if (id == R.id.mtnv_cb_loc_button20) {
                // This box is shown as checked only when both persisted flags are set. Toggling it
                // sets or clears both together.
                checkBox.setChecked(forbidAutoEmulator && forceUnityEmulator);
            } else if (id == R.id.mtnv_cb_loc_button21) {
                checkBox.setChecked(Navigator.getInstance().getNavigateDebugger().isFlagAccess(32768));
            } else if (id == R.id.mtnv_cb_loc_button22) {
                checkBox.setChecked(Navigator.getInstance().getNavigateDebugger().isPersistFlagAccess("use_old_mock_model"));
            } else if (id == R.id.mtnv_cb_loc_button23) {
                checkBox.setChecked(Navigator.getInstance().getNavigateDebugger().isFlagAccess(65536));
            } else if (id == R.id.mtnv_cb_loc_button24) {
                checkBox.setChecked(Navigator.getInstance().getNavigateDebugger().isFlagAccess(131072));
            }
            // The listener is attached only after the restored state is set. Any setChecked call
            // made after this line will run onCheckedChanged.
            checkBox.setOnCheckedChangeListener(this);
        }
        // The single-yaw box already has this dialog as its listener. If it starts checked, this
        // call runs onCheckedChanged and saves singleYawSwitch as false, so every new dialog
        // resets that setting to off.
        CheckBox yawSingleSwitch = (CheckBox) findViewById(R.id.mtnv_cb_yaw_single);
        yawSingleSwitch.setChecked(false);

        // Restored after its listener is attached. A stored value that differs from the current
        // state fires onCheckedChanged, which saves the same value back and also calls
        // setLocateIcon.
        CheckBox yawAlwaysSwitch = (CheckBox) findViewById(R.id.mtnv_cb_yaw_always);
        yawAlwaysSwitch.setChecked(SettingStorage.get("alwaysYawSwitch", false));

        // Asks the debugger to upload logs and reports the result in a toast.
        findViewById(R.id.mtnv_tv_log_upload).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e873d154a4c51193ada1b757582d782f", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e873d154a4c51193ada1b757582d782f");
                    return;
                }
                Navigator.getInstance().getNavigateDebugger().updateLog(new ICommonCallback<Boolean, Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void run(Boolean aBoolean) {
                        if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "2ea4f8a37e87a37204152726318b55d5", 4611686018427387904L)) {
                            return (Void) PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "2ea4f8a37e87a37204152726318b55d5");
                        }
                        // A null result counts as a failure; only Boolean.TRUE produces the
                        // success message.
                        ToastUtil.toast(aBoolean != null && aBoolean ? "上传成功" : "上传失败");
                        return null;
                    }
                });
            }
        });
        // Shows the engine version reported by the navigate debugger.
        TextView mtnv_tv_tbt_version = (TextView) findViewById(R.id.mtnv_tv_tbt_version);
        mtnv_tv_tbt_version.setText("引擎版本：" + Navigator.getInstance().getNavigateDebugger().getTbtVersion());
        //修改终点
        ViewHelper.setupButton(mRootView, R.id.mtnv_btn_change_destination, "修改终点", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0ba432aa2cc5a59c5dda5da4c0bf295b", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0ba432aa2cc5a59c5dda5da4c0bf295b");
                    return;
                }
                sendChangeEndPointRequest();
            }
        });
        // The change-destination button is hidden when NaviRouteMode.isRW is true for the current
        // route mode, and shown otherwise.
        findViewById(R.id.mtnv_btn_change_destination).setVisibility(NaviRouteMode.isRW(Navigator.getInstance().getNaviRouteMode()) ? View.GONE : View.VISIBLE);
        // Starts from NaviDebugManager.isUseDebugLayout() and writes each toggle straight back
        // through setUseDebugLayout.
        ViewHelper.setupTB(mRootView, R.id.mtnv_btn_debug_layout, "调试视图", NaviDebugManager.isUseDebugLayout(), new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d81cd6d2fc37e3d171027f712d8eb73", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d81cd6d2fc37e3d171027f712d8eb73");
                    return;
                }
                NaviDebugManager.setUseDebugLayout(isChecked);
            }
        });
        //显示上报问题按钮
        ViewHelper.setupTB(mRootView, R.id.mtnv_btn_debug_layout, "展示上报问题按钮", PlaybackConstants.isShowReportBtn(), new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb8f1319836b1cceaa2fbccd0a289915", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb8f1319836b1cceaa2fbccd0a289915");
                    return;
                }
                PlaybackConstants.setShowReportBtn(isChecked);

            }
        });
        // 拦截多线路开关
        ViewHelper.setupTB(mRootView, R.id.mtnv_btn_debug_layout, "拦截备选路线开关API", TestConstants.sDisableMultiRouteAPI, new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TestConstants.sDisableMultiRouteAPI = isChecked;
            }
        });

        //添加回溯工具
        ViewHelper.setupButton(mRootView, R.id.mtnv_btn_dialog_test_1, "回溯工具", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "493325060a7ab65eb16e82728b5df54e", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "493325060a7ab65eb16e82728b5df54e");
                    return;
                }
                // The dialog is dismissed and a host Activity is finished before the replay screen
                // starts; the intent is still started through the dialog's own context.
                dismiss();
                // Only an Activity context is finished; any other context type just gets the new
                // screen opened over it.
                if (mContext != null && mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mapdemo://www.mapdemo.example/navisdkplayback"));
                getContext().startActivity(intent);
            }
        });
        //添加回溯浮窗
        ViewHelper.setupButton(mRootView, R.id.mtnv_btn_dialog_test_2, "回溯浮窗", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e1779047c9c5a27d1ff37b4d1a4e33bc", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e1779047c9c5a27d1ff37b4d1a4e33bc");
                    return;
                }
                // Unlike the replay-tool button, this one leaves the dialog and its host open and
                // adds a URI query flag asking for the floating view.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mapdemo://www.mapdemo.example/mtnav_playback?floatView=true"));
                getContext().startActivity(intent);
            }
        });
        //重新同步logan
        ViewHelper.setupButton(mRootView, R.id.mtnv_btn_repost_taskid, "重新同步logan", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c89d1ee8d3899149fd9323dafe29b059", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c89d1ee8d3899149fd9323dafe29b059");
                    return;
                }
                // Asks TaskIdPostUtils to post the task id again; the dialog stays open.
                TaskIdPostUtils.rePostTaskId();
            }
        });
        mTVTestInfo = (TextView) findViewById(R.id.mtnv_tv_dialog_test_info);
        // Both info panels are filled here, after the controls above, and are not refreshed later.
        mTVTestInfo.setText(buildAppInfo());
        mTVDynamicInfo = (TextView) findViewById(R.id.mtnv_tv_dialog_dynamic_info);
        mTVDynamicInfo.setText(buildDynamicInfo());
        findViewById(R.id.mtnv_tv_save_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3db442012fb18dc90b555ec6fcb00903", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3db442012fb18dc90b555ec6fcb00903");
                    return;
                }
                // The isShowing check makes a second tap after closing do nothing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // Sets up the server radio buttons and spinner through ServiceUrlHelper, after mRootView
        // has been assigned.
        initSpinner();

        findViewById(R.id.mtnv_btn_java_crash).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The check is inverted compared with the other guards: with no redirect, the
                // click throws this RuntimeException on the main thread to test Java crash
                // handling.
                if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1b68f55d3c515b0115fa59e3bc3a1aa4", 4611686018427387906L)) {
                    throw new RuntimeException("Mt Navi SDK Test Crash!!!");
                }
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1b68f55d3c515b0115fa59e3bc3a1aa4");
            }
        });

        findViewById(R.id.mtnv_btn_JNI_crash).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7ac4952ee1b3dc6595d434c48b3939c7", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7ac4952ee1b3dc6595d434c48b3939c7");
                    return;
                }
                // The native-side counterpart of the Java crash button; the debugger triggers it.
                Navigator.getInstance().getNavigateDebugger().testJniCrash();
            }
        });
        findViewById(R.id.mtnv_btn_save).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a830ab102eba07ca867bf9d2332de40c", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a830ab102eba07ca867bf9d2332de40c");
                    return;
                }
                // Saves the test server URL currently entered, through the helper built in
                // onCreate.
                mServiceUrlHelper.saveTestServerUrl();
            }
        });

        findViewById(R.id.mtnv_btn_clear).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ec4ae784665148fcc452ce382080b560", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ec4ae784665148fcc452ce382080b560");
                    return;
                }
                // Clears the stored server type through the helper; the two server checkboxes in
                // this dialog are left unchanged.
                mServiceUrlHelper.clearServerType();
            }
        });
    }

    /***
     * 修改终点导航
     */
    private void sendChangeEndPointRequest() {
        // Recalculates a driving route to a fixed end point while keeping the current via points.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8502b845e89e23ce8eb15b7b0e0ab25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8502b845e89e23ce8eb15b7b0e0ab25");
            return;
        }
        // The end point is set from fixed latitude and longitude values and a fixed display name,
        // not from anything the user entered.
        NaviRouteNode endNode = new NaviRouteNode(39.90960456049752, 116.3972282409668);
        endNode.setPointName("天安门");
        // Rebuilds the via-point list from the current way nodes, in order. Entries that are null,
        // or that have no POI waypoint, are dropped; for example, three nodes where the middle one
        // has no POI waypoint give a two-point list.
        List<NaviRouteNode> wayPoint = new ArrayList<>();
        List<NaviWayPoint> oldWayPoint = Navigator.getInstance().getCommonData().getWayNodes();
        for (int i = 0; i < ListUtils.getCount(oldWayPoint); i++) {
            NaviWayPoint naviWayPoint = ListUtils.getItem(oldWayPoint, i);
            if (naviWayPoint != null && naviWayPoint.getNaviPoiWayPoint() != null) {
                wayPoint.add(naviWayPoint.getNaviPoiWayPoint());
            }
        }
        // Uses driving options in every case, even though the button is shown whenever the route
        // mode is not isRW.
        CalcRouteOptions calcRouteOptions = CalcRouteOptions.buildDrivingOptions(0);
        // Starts the route calculation on the shared Navigator with the new end point and the
        // rebuilt via points.
        Navigator.getInstance().calculateRoute(endNode, wayPoint, calcRouteOptions);
    }

    private void initSpinner() {
        // Hands the root view to ServiceUrlHelper before building its spinner, which is the order
        // initSpinner uses.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70749bb44495b0f9331b8da2026541a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70749bb44495b0f9331b8da2026541a8");
            return;
        }
        mServiceUrlHelper.initRadioButton(mRootView);
        mServiceUrlHelper.initServerSpinner();
    }

    private String buildAppInfo() {
        // Builds the app info panel text. Apart from the incremental-upload flag and the
        // serialized VersionInfoPlayBack, which are read at call time, every value is fixed text.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82c1b52efbaa0d2c82ea3fd7341242bd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82c1b52efbaa0d2c82ea3fd7341242bd");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("应用版本：").append("2.12.100.1.15")
                .append("\n应用版本号：").append("9")
                .append("\n构建时间：").append("2022-12-02 22:46")
                .append("\nGitVersion：").append("f70ddfd")
                .append("\nLogan分片：").append(NetworkLogWriter.isEnableIncrementalUpload())
                .append("\nVersionInfo：").append(GsonUtil.toJson(new VersionInfoPlayBack()))
                .append("\n地图：").append("null")
                .append("\n定位：").append("null")
                .append("\nTTS：").append("null")
                .append("\nTBT：").append("null")
                .append("\n网络读写超时时间(秒)：").append(" 25");
        return builder.toString();
    }

    private String buildDynamicInfo() {
        // Lists each subfolder of the dynamic JS root folder, followed by the names of the files
        // inside it. Folders and files appear in the order listFiles returns, which is not sorted.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "269f9eb2dd5aa0b52681f68e8ed230b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "269f9eb2dd5aa0b52681f68e8ed230b5");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("动态化信息:");
        File rootDir = DynamicUtil.getJsDirRootPath(mContext);
        // listFiles returns null when the root is not a directory or cannot be read; in that case
        // only the heading is returned.
        File[] typeDirList = rootDir.listFiles();
        if (typeDirList != null) {
            for (File typeDir : typeDirList) {
                // No line break follows the heading, so the first folder name comes straight after
                // it. Example: a folder "a" holding "x.js" gives "动态化信息:a:\nx.js\n\n".
                builder.append(typeDir.getName())
                        .append(":").append("\n");
                // listFiles on a plain file returns null, so a file placed directly in the root
                // appears only as a "name:" line with no entries under it.
                File[] fileList = typeDir.listFiles();
                if (fileList != null) {
                    for (File file : fileList) {
                        builder.append(file.getName())
                                .append("\n");
                    }
                }
                // A blank line separates one folder's block from the next.
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    @Override
    public void show() {
        // Passes straight through to Dialog.show unless the guard redirects the call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16f5d4f04f2ef06b3dd18e3900c858bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16f5d4f04f2ef06b3dd18e3900c858bc");
        } else {
            super.show();
        }
    }

    @Override
    public void hide() {
        // Passes straight through to Dialog.hide unless the guard redirects the call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aae7ab4eba05370fcf3253999fd26f49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aae7ab4eba05370fcf3253999fd26f49");
        } else {
            super.hide();
        }
    }

    @Override
    public void dismiss() {
        // Passes straight through to Dialog.dismiss; the close and replay-tool buttons both go
        // through here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "984b1a340832eb4fa543d9e5cc5e0ffd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "984b1a340832eb4fa543d9e5cc5e0ffd");
            return;
        }
        super.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean ischecked) {
        // Shared handler for every box in cbIds. Each matching branch updates one flag or setting.
        // Every call that gets past the branches before it then sends the current typesList and
        // bindRoute to setLocateIcon, whichever box changed.
        if (PatchProxy.isSupport(new Object[]{cb, new Byte(ischecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e34adf4f1d9ddafa33345ab07416292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb, new Byte(ischecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e34adf4f1d9ddafa33345ab07416292");
            return;
        }
        // Any Throwable in a branch is swallowed, and the rest of that call is skipped, including
        // setLocateIcon and any branches that come later.
        try {
            // Created on the first change, not in the constructor, so it exists before button2's
            // branch or setLocateIcon uses it.
            if (this.typesList == null) {
                this.typesList = new ArrayList<>();
            }
            int id = cb.getId();
            // Each change adds or removes one MT entry. Because the box alternates between checked
            // and unchecked, the list holds at most one MT entry from this box.
            if (id == R.id.mtnv_cb_loc_button2) {
                if (ischecked) {
                    this.typesList.add(ILocationManager.LocationProviderType.MT);
                } else {
                    this.typesList.remove(ILocationManager.LocationProviderType.MT);
                }
            }

            // bindRoute is updated here, before setLocateIcon below reads it, so the icon call
            // sees the new state.
            if (id == R.id.mtnv_cb_loc_button4) {
                this.bindRoute = ischecked;
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(4);
                } else {
                    // Before the flag is cleared, the debugger is asked to draw the location again
                    // with -1 and null, passing false as the last argument. Button5 does the same
                    // with the coordinate location type.
                    Navigator.getInstance().getNavigateDebugger().drawLoc(INavigateDebuggerListener.LocType.NAVI_INFO_LOC, -1, null, false);
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(4);
                }
            }
            if (id == R.id.mtnv_cb_loc_button5) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(1);
                } else {
                    Navigator.getInstance().getNavigateDebugger().drawLoc(INavigateDebuggerListener.LocType.NAVI_INFO_COOR, -1, null, false);
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(1);
                }
            }
            // The usual pattern: checked calls addFlag with the box's code, unchecked calls
            // deleteFlag with the same code, and no other state changes.
            if (id == R.id.mtnv_cb_loc_button6) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(2);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(2);
                }
            }
            if (id == R.id.mtnv_cb_loc_button7) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(8);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(8);
                }
            }
            if (id == R.id.mtnv_cb_loc_button8) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(32);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(32);
                }
            }
            if (id == R.id.mtnv_cb_loc_button9) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(64);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(64);
                }
            }
            if (id == R.id.mtnv_cb_loc_button10) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(128);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(128);
                }
            }
            if (id == R.id.mtnv_cb_loc_button13) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(1024);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(1024);
                }
            }
            if (id == R.id.mtnv_cb_loc_button11) {
                // This box also switches LogUtils output on or off, in addition to flag 256.
                LogUtils.setLogEnabled(ischecked);
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(256);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(256);
                }
            }
            if (id == R.id.mtnv_cb_loc_button14) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(16);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(16);
                }
            }

            // Only saved to SettingStorage; nothing else takes effect in this handler.
            if (id == R.id.mtnv_cb_loc_button15) {
                SettingStorage.save("hornTestEnv", ischecked);
            }
            if (id == R.id.mtnv_cb_loc_button16) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(4096);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(4096);
                }
            }
            if (id == R.id.mtnv_cb_loc_button18) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(8192);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(8192);
                }
            }
            if (id == R.id.mtnv_cb_loc_button19) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(16384);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(16384);
                }
            }
            // Both persisted flags change together, which matches the restore in initView: the box
            // shows as checked only when both are set.
            if (id == R.id.mtnv_cb_loc_button20) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addPersistFlag("navi_forbid_auto_emulator");
                    UnityDebugger.getInstance().addPersistFlag("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR");
                } else {
                    Navigator.getInstance().getNavigateDebugger().deletePersistFlag("navi_forbid_auto_emulator");
                    UnityDebugger.getInstance().deletePersistFlag("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR");
                }
            }
            if (id == R.id.mtnv_cb_loc_button21) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(32768);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(32768);
                }
            }
            if (id == R.id.mtnv_cb_loc_button22) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addPersistFlag("use_old_mock_model");
                } else {
                    Navigator.getInstance().getNavigateDebugger().deletePersistFlag("use_old_mock_model");
                }
            }
            if (id == R.id.mtnv_cb_loc_button23) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(65536);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(65536);
                }
            }
            // Besides its flag, this box turns multiple routes off when checked and back on when
            // unchecked, through Navigator.setMultipleRouteEnable.
            if (id == R.id.mtnv_cb_loc_button24) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(131072);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(131072);
                }
                Navigator.getInstance().setMultipleRouteEnable(!ischecked);
            }
            if (id == R.id.mtnv_cb_tbt_env) {
                SettingStorage.save("tbt_test_env", ischecked);
            }
            if (id == R.id.mtnv_cb_tbt_ui) {
                if (ischecked) {
                    Navigator.getInstance().getNavigateDebugger().addFlag(2048);
                } else {
                    Navigator.getInstance().getNavigateDebugger().deleteFlag(2048);
                }
            }
            if (id == R.id.mtnv_cb_tbt_local_js) {
                SettingStorage.save("navi_local_js", ischecked);
            }
            // Runs for every box whose branches above finished without throwing, not only for
            // button2 and button4. Branches after this point have no effect on the icon call.
            Navigator.getInstance().getNavigateDebugger().setLocateIcon(typesList, bindRoute);
            // The yaw boxes only save their settings; the single-yaw value is reset to false each
            // time initView runs.
            if (id == R.id.mtnv_cb_yaw_single) {
                SettingStorage.save("singleYawSwitch", ischecked);
            }
            if (id == R.id.mtnv_cb_yaw_always) {
                SettingStorage.save("alwaysYawSwitch", ischecked);
            }
            // Saves enableMock, which initView uses to restore this box, and applies the same
            // value to the network service singleton.
            if (id == R.id.mtnv_cb_mock) {
                SettingStorage.save("enableMock", ischecked);
                NvNetworkServiceSingleton.getInstance().setMock(ischecked);
                // Called with true every time this box changes, whether it is being checked or
                // unchecked.
                NVGlobal.a(true);
            }
            if (id == R.id.mtnv_cb_vector) {
                Navigator.getInstance().getNavigateDebugger().setVectorCrossEnable(ischecked);
            }
            // Checking this box saves "driving" first and then unchecks the riding box. That runs
            // this handler again for riding with false; the driving box is already checked, so the
            // type stays "driving", but change_server is saved as false. The save after this block
            // then sets it back to true.
            if (id == R.id.mtnv_cb_change_driving_server) {
                if (ischecked) {
                    SettingStorage.save("change_server_type", "driving");
                    // This nested setChecked call runs a whole onCheckedChanged call for the
                    // riding box, including setLocateIcon, before the lines below it run.
                    ridingServerCheckBox.setChecked(false);
                    llServerTraffic.setVisibility(View.VISIBLE);
                    mServiceUrlHelper.switchServerType("driving");
                } else {
                    // The type becomes "unknown" only when neither server box is checked, so
                    // unchecking one box during a switch leaves the other box's type in place.
                    if (!ridingServerCheckBox.isChecked()) {
                        SettingStorage.save("change_server_type", "unknown");
                    }
                }
                // Saved after the nested call, so the outer box's state decides the final
                // change_server value.
                SettingStorage.save("change_server", ischecked);
            }
            // Mirrors the driving branch: it saves "riding", unchecks the driving box, hides the
            // traffic row and switches the helper's server type.
            if (id == R.id.mtnv_cb_change_riding_server) {
                if (ischecked) {
                    SettingStorage.save("change_server_type", "riding");
                    drivingServerCheckBox.setChecked(false);
                    llServerTraffic.setVisibility(View.GONE);
                    mServiceUrlHelper.switchServerType("riding");
                } else {
                    if (!drivingServerCheckBox.isChecked()) {
                        SettingStorage.save("change_server_type", "unknown");
                    }
                }
                SettingStorage.save("change_server", ischecked);
            }
            // Uses setBoolean, which pairs with the getBoolean read in initView, instead of the
            // save and get calls the other keys use.
            if (id == R.id.mtnv_cb_diva_env) {
                SettingStorage.setBoolean("navi_js_env", ischecked);
            }
            if (id == R.id.mtnv_cb_loc_button17) {
                SettingStorage.save("debugMapStage", ischecked);
            }
        } catch (Throwable e) {
        }
    }
}
