/*
 * Builds a developer settings screen that, once DevManager reports it is initialized, wires each
 * control to a debug setting or a debug tool. onCreate calls initViews, which runs one init method
 * per section. The settings sections first read the current value from DebugConfig,
 * PreferenceStore or an SDK to set the control's state. They then attach a listener that writes
 * the new value back, usually with a toast. Switching the API environment or saving a swimlane
 * ends by killing the process, so the app starts again under the new value. The two scan flows
 * come back through onActivityResult, keyed by the request codes, and the DevToolsManager listener
 * added while building the screen is removed in onDestroy.
 */
package com.meituan.qcs.r.module.dev.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dianping.base.push.pushservice.h;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.android.navi.playback.NaviPlayback;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.dev.core.network.EnvironmentUrls;
import com.meituan.qcs.r.module.dev.core.network.QcsNVAppMockManager;
import com.meituan.qcs.r.module.dev.user.LoginGuard;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.ride.module.qrscan.QcsQRScanActivity;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.sankuai.xm.devtools.DevToolsManager;
import com.sankuai.xm.network.setting.EnvType;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DevActivity extends BaseActivity {

    /**
     * Request codes that tell the two scan flows apart in onActivityResult: the QR scan started by
     * openQrScan, and the camera-gated capture screen used to register mock data.
     */
    private static final int REQUEST_QR_SCAN = 1001;
    private static final int REQUEST_SCAN_MOCK = 2;
    private RadioGroup apiEnvGroup;
    /**
     * Kept in a field so the exact instance registered in initImSection can be removed in
     * onDestroy; it stays null if onCreate finishes early.
     */
    private DevToolsManager.EnvChangeListener devToolsListener;
    private TextView swimlaneName;
    /**
     * Looked up once when the activity object is constructed and may be null, which
     * openFlutterDebugKit and openUltrasonic check before using it.
     */
    private IFlutterRouter flutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
    private IMainActivityRouter mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_acitivty);
        // Without an initialized DevManager the screen closes before any control is wired, so none
        // of the singletons used below are touched.
        if (!DevManager.getInstance().isInitialized()) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void configView(ViewConfig viewConfig) {
        super.configView(viewConfig);
        viewConfig.setBottom(R.string.dev_title);
    }

    private void initViews() {
        // initEntryButtons also calls initImSection, so the DevToolsManager listener is registered
        // as part of this first step.
        initEntryButtons();
        initUserInfo();
        initApiEnv();
        initMock();
        initSharkLong();
        initHornDebug();
        initSwimlane();
        initRealtimeMonitor();
        initFlutterMonitor();
        initLogReport();
        initAddFunction();
        initFlutterSwitch();
        initTtsSwitch();
        initCrashButtons();
        initTrafficCollect();
        initQrScan();
        initPlayback();
        initLbsNavTest();
    }

    private void initAddFunction() {
        findViewById(R.id.btn_add_function).setOnClickListener(this::openDevTest);
    }

    private void openDevTest(View view) {
        // Implicit action string with no component; Android resolves it through intent filters and
        // startActivity throws ActivityNotFoundException if nothing matches.
        Intent intent = new Intent("devTestActivity");
        startActivity(intent);
    }

    private void initTtsSwitch() {
        final DebugConfig debugConfig = DebugConfig.getInstance();
        RadioButton mtButton;
        RadioButton baiduButton;
        final RadioGroup ttsSwitch = (RadioGroup) findViewById(R.id.rg_switch_tts);
        int ttsMode = debugConfig.getTtsMode();
        // Stored mode 2 checks btn_tts_baidu and 3 checks btn_tts_mt; any other value leaves the
        // group as the layout defines it.
        if (ttsMode == 2) {
            baiduButton = (RadioButton) findViewById(R.id.btn_tts_baidu);
            baiduButton.setChecked(true);
        } else if (ttsMode == 3) {
            mtButton = (RadioButton) findViewById(R.id.btn_tts_mt);
            mtButton.setChecked(true);
        }
        // Maps the checked button back to the stored mode: btn_tts_baidu gives 2, btn_tts_mt gives
        // 3, and any other id gives 0, which the toast describes as deferring to the Horn config
        // switch.
        ttsSwitch.setOnCheckedChangeListener((group, checkedId) -> {
            String message;
            int flag = 0;
            if (checkedId == R.id.btn_tts_baidu) {
                flag = 2;
                message = "使用百度语音";
            } else if (checkedId == R.id.btn_tts_mt) {
                flag = 3;
                message = "使用mt语音";
            } else {
                flag = 0;
                message = "使用 horn 配置开关";
            }
            debugConfig.setTtsMode(flag);
            ToastHelper.show(DevActivity.this, message);
        });
    }

    private void initFlutterSwitch() {
        final DebugConfig debugConfig = DebugConfig.getInstance();
        RadioButton openButton;
        final RadioGroup flutterSwitch = (RadioGroup) findViewById(R.id.rg_switch_flutter);
        int flutter = debugConfig.getFlutterPage();
        // Only the sign of the stored value matters here: positive checks the open button,
        // negative the close button, and zero leaves the layout's default.
        if (flutter > 0) {
            openButton = (RadioButton) findViewById(R.id.btn_flutter_open);
            openButton.setChecked(true);
        } else if (flutter < 0) {
            RadioButton closeButton;
            closeButton = (RadioButton) findViewById(R.id.btn_flutter_close);
            closeButton.setChecked(true);
        }
        // Stores 1, -1 or 0 for open, close or neither; the toast says the home page only picks up
        // the change after a restart.
        flutterSwitch.setOnCheckedChangeListener((group, checkedId) -> {
            String message;
            int flag = 0;
            if (checkedId == R.id.btn_flutter_open) {
                flag = 1;
                message = "已切换至 flutter 页面,首页生效的话需要重启app";
            } else if (checkedId == R.id.btn_flutter_close) {
                flag = -1;
                message = "已切换至 native 页面,首页生效的话需要重启app";
            } else {
                flag = 0;
                message = "使用 horn 配置开关";
            }
            debugConfig.setFlutterPage(flag);
            ToastHelper.show(DevActivity.this, message);
        });
    }

    private void initPlayback() {
        findViewById(R.id.btn_play_back).setOnClickListener(this::openPlayback);
        ((Button) findViewById(R.id.btn_play_back)).setText(getString(R.string.dev_play_back, DebugConfig.getInstance()
                .getMockTag()));
    }

    private void initEntryButtons() {
        findViewById(R.id.btn_flutter).setOnClickListener(this::openFlutterDebugKit);
        findViewById(R.id.btn_web).setOnClickListener(this::openWebDev);
        findViewById(R.id.btn_sonic).setOnClickListener(this::openUltrasonic);
        // The target class is looked up by name only when clicked; if it is absent Class.forName
        // throws, and the catch prints the trace and shows a toast instead of crashing. The
        // privacy and Horn buttons below use the same pattern.
        findViewById(R.id.btn_alita).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class clazz = Class.forName("com.sankuai.waimai.alita.assistant.AlitaDevSettingActivity");
                    startActivity(new Intent(DevActivity.this, clazz));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(DevActivity.this, "未找到alita调试工具");
                }
            }
        });
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class clazz = Class.forName("com.meituan.debug.PrivacyDebugActivity");
                    startActivity(new Intent(DevActivity.this, clazz));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(DevActivity.this, "未找到隐私调试工具");
                }
            }
        });
        findViewById(R.id.btn_horn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class clazz = Class.forName("com.sankuai.meituan.dev.horn.HornConfigActivity");
                    startActivity(new Intent(DevActivity.this, clazz));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(DevActivity.this, "未找到Horn调试工具");
                }
            }
        });
        // Opens by implicit action string with no fallback if no activity declares it.
        findViewById(R.id.btn_xvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("xVoiceDevActivity");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_workbench_test).setOnClickListener(DevActivity::onWorkbenchTest);
        initImSection();
    }

    private void openFlutterDebugKit(View view) {
        // Does nothing when no IFlutterRouter service was found; the page name selects which
        // Flutter page opens.
        if (flutterRouter != null) {
            flutterRouter.startFlutterActivity(this, "debugKitHomePage", "");
        }
    }

    private void openWebDev(View view) {
        startActivity(new Intent(this, WebDevActivity.class));
    }

    private void openPlayback(View v) {
        NaviPlayback.openPlaybackActivity(this);
    }

    private void openUltrasonic(View view) {
        if (flutterRouter != null) {
            flutterRouter.startFlutterActivity(this, "ultrasonicDataPage", "");
        }
    }

    private void initImSection() {
        // The method reference is stored before registering, because each evaluation of
        // this::onSdkEnvChanged makes a new object and removal in onDestroy needs the same one.
        devToolsListener = this::onSdkEnvChanged;
        DevToolsManager.getInstance().addListener(devToolsListener);

        findViewById(R.id.btn_im).setOnClickListener(this::registerImDevTools);
    }

    /**
     * The new EnvType is ignored; every change only shows a reminder that the app must be
     * restarted.
     */
    private void onSdkEnvChanged(EnvType envType) {
        ToastHelper.show(this, "切换大象SDK环境后需要重启App");
    }

    private void registerImDevTools(final View view) {
        DevToolsManager.getInstance().launchActivity(this);
    }

    private void initLogReport() {
        findViewById(R.id.btn_report_loggan).setOnClickListener(this::reportLogan);
    }

    private void reportLogan(View view) {
        try {
            // rotateAdapters can throw IOException; its message is then shown as the toast in
            // place of the success text.
            Logger.getInstance().rotateAdapters();
            ToastHelper.show(DevActivity.this, "上报发起成功～");
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.show(DevActivity.this, e.getMessage());
        }
    }

    private void initApiEnv() {
        apiEnvGroup = (RadioGroup) findViewById(R.id.rg_switch_api);
        // Relies on the radio buttons in rg_switch_api being in the same order as the
        // NetEnvironment constants: ordinal 2 checks the third child. The group must hold at least
        // ordinal + 1 children, or getChildAt returns null.
        int e = DebugConfig.getInstance().getEnvironment().ordinal();
        RadioButton checked = (RadioButton) apiEnvGroup.getChildAt(e);
        checked.setChecked(true);
        findViewById(R.id.btn_confirm).setOnClickListener(this::confirmApiEnv);
    }

    private void confirmApiEnv(View view) {
        // Reverses the mapping in initApiEnv: checked id to view, view to child index, index to
        // NetEnvironment through fromOrdinal, so layout order and enum order must match.
        int checkedId = apiEnvGroup.getCheckedRadioButtonId();
        View button = apiEnvGroup.findViewById(checkedId);
        int index = apiEnvGroup.indexOfChild(button);
        NetEnvironment environment = NetEnvironment.fromOrdinal(index);
        // The choice is saved and the URLs switched before the activity finishes; the process kill
        // is scheduled last, so the restarted app reads the new environment.
        DebugConfig.getInstance().setEnvironment(environment);
        EnvironmentUrls.switchEnvironment(environment);
        LoginGuard.ensureLogin();
        finish();
        scheduleRestart();
    }

    private void initUserInfo() {
        // One listener is shared by the labels; since values are appended, the copied text
        // includes whatever text the layout already gives each label.
        View.OnLongClickListener l = this::copyOnLongClick;
        TextView tvXmUid = (TextView) findViewById(R.id.tv_xm_id);
        tvXmUid.setOnLongClickListener(l);
        IMService service = ServiceLocator.getDefaultService(IMService.class);
        // Defaults to 0 when no IMService is registered, so both a missing service and a zero uid
        // show the not-logged-in text.
        long xmid = 0;
        if (service != null) {
            xmid = service.getXmUid();
        }

        if (xmid == 0) {
            tvXmUid.append("未登录");
        } else {
            tvXmUid.append(String.valueOf(xmid));
        }

        TextView tvUserId = (TextView) findViewById(R.id.tv_user_id);
        tvUserId.setOnLongClickListener(l);
        final String userId = UserManagerImpl.getInstance().getUser().getUserId();
        if (TextUtils.isEmpty(userId)) {
            tvUserId.append("未登录");
        } else {
            tvUserId.append(userId);
        }

        TextView tvDeviceId = (TextView) findViewById(R.id.tv_device_id);
        tvDeviceId.setOnLongClickListener(l);
        tvDeviceId.append(UuidProvider.getUuid());

        TextView tvPushToken = (TextView) findViewById(R.id.tv_push_token);
        tvPushToken.append(h.f(this));
        tvPushToken.setOnLongClickListener(l);
    }

    private boolean copyOnLongClick(View v) {
        if (v instanceof TextView) {
            copyToClipboard(((TextView) v).getText().toString());
            ToastHelper.show(this, "成功复制到剪贴板");
        }
        // Returns true to consume the long click even when the view is not a TextView.
        return true;
    }

    private void initMock() {
        CheckBox cbOpenMock = (CheckBox) findViewById(R.id.cb_open_mock);
        // The state is set before the listener is attached, so restoring it does not fire
        // onMockToggled and rewrite the same value.
        cbOpenMock.setChecked(QcsNVAppMockManager.getIns().isMockEnabled());
        cbOpenMock.setOnCheckedChangeListener(this::onMockToggled);
        findViewById(R.id.btn_register_mock).setOnClickListener(this::registerMock);
    }

    private void onMockToggled(CompoundButton buttonView, boolean isChecked) {
        // Toggles the network mock manager and Horn's mock mode together, so both follow the one
        // checkbox.
        QcsNVAppMockManager.getIns().enableMock(isChecked);
        Horn.mock(getApplicationContext(), isChecked);
    }

    private void registerMock(View view) {
        // The capture screen only opens after the camera permission is granted; its result comes
        // back under REQUEST_SCAN_MOCK.
        requestCameraPermission(REQUEST_SCAN_MOCK);
    }

    private void initHornDebug() {
        CheckBox cbEnableHornDebug = (CheckBox) findViewById(R.id.cb_enable_horn_debug);
        cbEnableHornDebug.setChecked(DebugConfig.getInstance().isHornDebugEnabled());
        cbEnableHornDebug.setOnCheckedChangeListener(this::onHornDebugToggled);
        findViewById(R.id.btn_clean_horn_cache).setOnClickListener(this::clearHornCache);
    }

    private void onHornDebugToggled(CompoundButton buttonView, boolean isChecked) {
        DebugConfig.getInstance().setHornDebugEnabled(isChecked);
        // Besides saving the flag, passes the key from DevManager to Horn.debug so the change
        // applies now as well as on the next launch.
        Horn.debug(this, DevManager.getInstance().getHornKey(), isChecked);
    }

    private void clearHornCache(View view) {
        clearHornCacheDir();
    }

    private void initSwimlane() {
        String swimLane = DebugConfig.getInstance().getSwimLane();
        swimlaneName = (TextView) findViewById(R.id.swimlane_name);
        // An empty or null stored swimlane leaves the label's layout text in place.
        if (!TextUtils.isEmpty(swimLane)) {
            swimlaneName.setText(swimLane);
        }
        findViewById(R.id.swimlane_save).setOnClickListener(this::saveSwimlane);
    }

    private void saveSwimlane(View v) {
        // Saves the label text as it stands, empty included, then waits one second and kills the
        // current process; if the sleep is interrupted the kill is skipped.
        DebugConfig.getInstance().setSwimLane(swimlaneName.getText().toString());
        ToastHelper.show(this, "保存成功,即将重启App!" + swimlaneName.getText()
                .toString());
        try {
            Thread.sleep(1000);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initSharkLong() {
        // 关闭shark long链接
        CheckBox devCloseSharkLong = (CheckBox) findViewById(R.id.dev_is_close_shark_long);
        // Checked only when NVGlobal.n() returns 3; the listener is attached afterwards, so this
        // does not trigger onSharkLongToggled.
        devCloseSharkLong.setChecked(NVGlobal.n() == 3);
        devCloseSharkLong.setOnCheckedChangeListener(DevActivity::onSharkLongToggled);
    }

    private static void onSharkLongToggled(CompoundButton buttonView, boolean isChecked) {
        // Nothing changes unless NVGlobal.r() returns true; then checking passes 3 and unchecking
        // passes -1 to NVGlobal.a.
        if (NVGlobal.r()) {
            if (isChecked) {
                NVGlobal.a(3);
            } else {
                NVGlobal.a(-1);
            }
        }
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        // If the clipboard service is unavailable the copy is skipped silently, though
        // copyOnLongClick still shows its success toast.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    private void initRealtimeMonitor() {
        CheckBox enableRealtimeMonitor = (CheckBox) findViewById(R.id.cb_enable_realtime_monitor);
        // Read from the "debug" preference store under metrics_monitor, defaulting to false when
        // never written.
        enableRealtimeMonitor.setChecked(PreferenceStore.getInstance("debug")
                .getBoolean("metrics_monitor", false));
        enableRealtimeMonitor.setOnCheckedChangeListener(DevActivity::onRealtimeMonitorToggled);
    }

    private static void onRealtimeMonitorToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            com.meituan.metrics.b.a().m();
        } else {
            com.meituan.metrics.b.a().n();
        }
        // The preference is written after the metrics call, so the checkbox reopens in the state
        // last chosen.
        PreferenceStore.getInstance("debug")
                .putBoolean("metrics_monitor", isChecked);
    }

    private void initFlutterMonitor() {
        CheckBox cbEnableFlutterRealtimeMonitor = (CheckBox) findViewById(R.id.cb_enable_flutter_realtime_monitor);
        cbEnableFlutterRealtimeMonitor.setChecked(PreferenceStore.getInstance("debug")
                .getBoolean("enable_flutter_page_monitor", false));
        cbEnableFlutterRealtimeMonitor.setOnCheckedChangeListener(DevActivity::onFlutterMonitorToggled);
    }

    private static void onFlutterMonitorToggled(CompoundButton buttonView, boolean isChecked) {
        // Only the preference is written; nothing else reads it in this screen.
        PreferenceStore.getInstance("debug")
                .putBoolean("enable_flutter_page_monitor", isChecked);
    }

    private void scheduleRestart() {
        // Posts to a Handler on the main thread; converting milliseconds to milliseconds leaves
        // 500, so the kill runs half a second after finish().
        new Handler().postDelayed(this::killAppProcesses, TimeUnit.MILLISECONDS.toMillis(500));
    }

    /**
     * 结束网络切换对进程
     */
    private void killAppProcesses() {
        // If no push process is found, findPushProcessPid returns 0 and that value is still passed
        // to killProcess before the current process is killed.
        final int pushProcessPid = findPushProcessPid();
        android.os.Process.killProcess(pushProcessPid);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 寻找 push 提供对长链进程
     */
    private int findPushProcessPid() {
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        int pid = 0;
        for (int i = 0; i < appProcesses.size(); i++) {
            // Matches the exact name package + ":dppushservice" and stops at the first match.
            if (appProcesses.get(i).processName
                    .equals(getPackageName() + ":dppushservice")) {
                pid = appProcesses.get(i).pid;
                break;
            }
        }
        return pid;
    }

    private void initCrashButtons() {
        findViewById(R.id.btn_java_crash).setOnClickListener(DevActivity::throwJavaCrash);
        findViewById(R.id.btn_anr_crash).setOnClickListener(DevActivity::triggerAnrCrash);
        findViewById(R.id.btn_jni_crash).setOnClickListener(DevActivity::triggerJniCrash);
    }

    private static void throwJavaCrash(View view) {
        // Thrown on the UI thread and not caught here, so it goes to the thread's
        // uncaught-exception handler and ends the process.
        throw new IndexOutOfBoundsException("自动制造越界Crash");
    }

    private static void triggerAnrCrash(View view) {
        try {
            // Blocks the UI thread for 1,000,000 ms (about 16.7 minutes), so input stops being
            // handled and Android reports the app as not responding.
            Thread.sleep(1000000);
        } catch (Exception ignored) {
        }
    }

    private static void triggerJniCrash(View view) {

    }

    private void initTrafficCollect() {
        findViewById(R.id.btn_collect_traffic).setOnClickListener(this::collectTraffic);
    }

    private void collectTraffic(View view) {
        com.meituan.metrics.b.a().b(true);
        com.meituan.metrics.b.q();
        // The success toast is shown right after the two calls, without waiting for any result
        // from them.
        ToastHelper.showSuccess(this, "上传成功,2小时后可在数据库查询");
    }

    private void initQrScan() {
        findViewById(R.id.btn_qrscan).setOnClickListener(this::openQrScan);
    }

    private void openQrScan(View view) {
        // The result comes back to onActivityResult under REQUEST_QR_SCAN.
        QcsQRScanActivity.launch(this, REQUEST_QR_SCAN);
    }

    private void requestCameraPermission(final int requestCadeCode) {
        // Only onNext acts: its value is cast to Boolean, so the stream must emit Boolean.
        // Completion and errors are ignored, and a denial opens nothing.
        new PermissionChecker(this).request(Manifest.permission.CAMERA).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            protected void onPermissionResult(Boolean o) {
                if (o) {
                    // The capture screen's result is read in onActivityResult under the
                    // "result_string" extra, with the request code captured from the caller.
                    Intent i = new Intent(DevActivity.this, QcsrCaptureActivity.class);
                    startActivityForResult(i, requestCadeCode);
                }
            }
        });
    }

    private void clearHornCacheDir() {
        File file = getBaseContext().getCacheDir();
        // Only the "horn" subdirectory of the app cache directory is removed; the rest of the
        // cache is kept.
        File hornFile = new File(file, "horn");
        deleteRecursively(hornFile);
        ToastHelper.show(DevActivity.this, "清除成功！");
    }

    private void deleteRecursively(File dfile) {
        // Depth-first: each directory's contents are deleted before the directory itself, because
        // File.delete does not remove a non-empty directory. A path that does not exist is left
        // alone.
        if (dfile.exists()) {
            if (dfile.isDirectory()) {
                File[] file = dfile.listFiles();
                for (int i = 0; i < file.length; i++) {
                    if (file[i].isDirectory()) {
                        deleteRecursively(file[i]);
                    } else {
                        file[i].delete();
                    }
                }
            }
            dfile.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QR scan: RESULT_OK with a non-empty string shows it, an empty string or null data shows
        // a failure toast, cancel shows its own toast, and any other result code is silent.
        if (requestCode == REQUEST_QR_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String scanResult = data.getStringExtra(QcsQRScanActivity.RESULT_EXTRA_KEY);
                    if (!TextUtils.isEmpty(scanResult)) {
                        ToastHelper.show(DevActivity.this, "美团扫码sdk扫描结果：" + scanResult);
                    } else {
                        ToastHelper.showFail(DevActivity.this, "美团扫码sdk扫描结果,二维码是空串");
                    }
                } else {
                    ToastHelper.showFail(DevActivity.this, "美团扫码sdk扫描结果,二维码失败");
                }
            } else if (resultCode == RESULT_CANCELED) {
                ToastHelper.showFail(DevActivity.this, "用户取消");
            }
        } else if (requestCode == REQUEST_SCAN_MOCK) {
            // Mock scan: a non-empty result is passed with this context to register the mock; an
            // empty result is ignored, null data shows a failure toast, and non-OK results do
            // nothing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result_string");
                    if (!TextUtils.isEmpty(result)) {
                        QcsNVAppMockManager.getIns().scanCodeRegisterMock(result, this);
                    }
                } else {
                    ToastHelper.showFail(DevActivity.this, "zxing解析二维码失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the instance kept in devToolsListener, the same one added in initImSection.
        DevToolsManager.getInstance().removeListener(devToolsListener);
    }

    private static void onWorkbenchTest(View view) {
    }

    private void onLbsNavClicked(View v) {
        openMapNavi();
    }

    void initLbsNavTest() {
        findViewById(R.id.btn_lbs_nav_test).setOnClickListener(this::onLbsNavClicked);
    }

    void openMapNavi() {
        try {
            // Fixed deep-link URI opened through ACTION_VIEW; resolveActivity makes the click do
            // nothing when no installed app handles it, and any exception is only printed.
            Uri uri = Uri.parse("exampleapp://www.app.example/mapchannel/navi/qatool");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
