/*
 * Builds a debug panel for the navigation SDK inside the container of a SettingViewBuilder, with
 * one section of navigation switches and debug actions and one section for location-log gathering.
 * The constructor stores the application context and calls initDebugPanel, which clears the
 * container and rebuilds both sections. Several buttons call initDebugPanel again so that labels
 * and toggle states, which are read only while building, show newly stored values. Handlers that
 * need a window get the current Activity through getActivity, and the view and map lookups cache
 * their results until release clears them. Each method with a body first offers the call to
 * PatchProxy and runs its own code only when no patch takes it.
 */
package com.meituan.qcs.android.navi.meituan.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.networklog.Logan;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.qcs.android.navi.NaviManager;
import com.meituan.qcs.android.navi.locgather.LocLogModeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.UnityDebugger;
import com.meituan.sankuai.navisdk.api.inside.model.StartNaviParams;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.VersionInfoPlayBack;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk_playback.select.OnlinePlaybackTaskDialog;
import com.meituan.sankuai.navisdk_playback.select.data.DeviceItem;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.meituan.sankuai.navisdk_ui.utils.debugger.TestConfigDialog;
import com.meituan.uuid.GetUUID;
import com.sankuai.andytools.LogUtils;
import com.sankuai.andyutil.floating.BaseFloatingWindowController;
import com.sankuai.andyutil.viewutil.SettingViewBuilder;
import com.sankuai.andyutil.viewutil.ViewBuilderUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 导航调试配置面板。
 */
public class NaviDebugPanel {
    /**
     * Passed as the id argument to LocLogModeManager.initLogMode by the initLogMode button.
     */
    public static final int locGatherId = 378;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "c";
    /**
     * Overwritten from BaseFloatingWindowController on every getActivity call, so it can hold a
     * destroyed Activity; read it only right after getActivity has returned non-null.
     */
    public Activity activity;
    /**
     * Cache for getNaviView and, through it, for getMap; a null value is not final, because the
     * next call looks it up again.
     */
    public NaviView naviView;
    public MTMap mtMap;
    private HashMap<String, Boolean> flagCache = new HashMap<>();

    private Marker playbackMarker = null;
    /**
     * Always the application context, never an Activity, which is why the intents started from it
     * add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    private SettingViewBuilder viewHelper;

    public NaviDebugPanel(@NotNull Context context, SettingViewBuilder viewHelper) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs it
        // instead and the method returns early. The same guard opens every method and listener
        // below.
        if (PatchProxy.isSupport(new Object[]{context, viewHelper}, this, changeQuickRedirect, false, "325d777c99f455cda2aac4cf4d7e7499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, viewHelper}, this, changeQuickRedirect, false, "325d777c99f455cda2aac4cf4d7e7499");
            return;
        }
        // Both fields must be set before initDebugPanel, since the section builders read
        // viewHelper and context.
        this.viewHelper = viewHelper;
        this.context = context.getApplicationContext();
        initDebugPanel();
    }

    /**
     * Builds the whole panel from scratch. It is safe to call repeatedly: the container is emptied
     * first, so a rebuild replaces the widgets rather than appending a second copy.
     */
    public void initDebugPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06a6a33d66c18825057d92d626c49937", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06a6a33d66c18825057d92d626c49937");
            return;
        }
        // Runs on every rebuild, not only on the first build, so the configuration is set up
        // before any section reads it.
        ConfigInitializer.init(context);

        viewHelper.clearContainer();
        // The debug section is added before the location-log section, which fixes their order in
        // the container.
        buildDebugSection(context, viewHelper);
        buildLocLogSection(context, viewHelper);
    }

    /**
     * Returns the cached view if present; otherwise it searches the current live Activity with
     * PlaybackControlHelper.findNaviView. It returns null when there is no live Activity or the
     * search finds nothing.
     */
    @Nullable
    private NaviView getNaviView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f8d00d0ceebf0d762018b0c427ecb515", 4611686018427387904L)) {
            return (NaviView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f8d00d0ceebf0d762018b0c427ecb515");
        }
        if (naviView != null) {
            return naviView;
        }
        Activity activity = getActivity();
        if (activity != null) {
            naviView = PlaybackControlHelper.findNaviView(activity);
        } else {
            naviView = null;
        }
        return naviView;
    }

    /**
     * Derives the map from getNaviView().getMapView().getMap() and caches it. It returns null
     * while no NaviView can be found, and the next call tries again.
     */
    private MTMap getMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7dee96badf211f0e009e987541338af8", 4611686018427387904L)) {
            return (MTMap) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7dee96badf211f0e009e987541338af8");
        }
        if (mtMap != null) {
            return mtMap;
        }
        if (getNaviView() != null) {
            mtMap = getNaviView().getMapView().getMap();
        } else {
            mtMap = null;
        }
        return mtMap;
    }

    /**
     * Adds a title row with the package name, a switch group and a debug button group. Toggle
     * initial states are read once here, so they reflect stored flags only as of the last
     * initDebugPanel.
     */
    private void buildDebugSection(Context context, SettingViewBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "a7139455950819b539ab04417ffc87a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "a7139455950819b539ab04417ffc87a7");
            return;
        }
        LinearLayout container = viewHelper.getContainer();
        builder.createTextView(container, (this.context != null ? this.context.getPackageName() : "") + " 调试", 10.0f);

        FlexboxLayout buttonContainer1 = builder.addButtonContainer("开关", true);
        // The initial state comes from the UnityDebugger flag alone, but each change sets or
        // clears two persistent flags together: one in UnityDebugger and one in the navigator's
        // debugger.
        builder.addToggleButton(buttonContainer1, "强制禁止主动塞点模式的模拟导航", UnityDebugger.getInstance().isPersistFlagAccess("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR"), new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "41da03d179af670bc1a4bc2d0acd7357", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "41da03d179af670bc1a4bc2d0acd7357");
                    return;
                }
                if (isChecked) {
                    UnityDebugger.getInstance().addPersistFlag("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR");
                    Navigator.getInstance().getNavigateDebugger().addPersistFlag("navi_forbid_auto_emulator");
                } else {
                    UnityDebugger.getInstance().deletePersistFlag("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR");
                    Navigator.getInstance().getNavigateDebugger().deletePersistFlag("navi_forbid_auto_emulator");
                }
            }
        });
        builder.addToggleButton(buttonContainer1, "备选路线业务开关", Navigator.getInstance().isMultipleRouteEnable(), new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "97d2d6d2f809b3aa52e13fcd6d6d66b3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "97d2d6d2f809b3aa52e13fcd6d6d66b3");
                    return;
                }
                Navigator.getInstance().setMultipleRouteEnable(isChecked);
            }
        });
        builder.addButton(buttonContainer1, "自研导航调试弹窗", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fbac6865f931ebf27d7b722e0123c9e2", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fbac6865f931ebf27d7b722e0123c9e2");
                    return;
                }
                // getActivity refreshes the activity field as a side effect, so the dialog below
                // opens on the Activity just checked as alive.
                if (getActivity() != null) {
                    new TestConfigDialog(activity).show();
                }
            }
        });

        FlexboxLayout buttonContainer = builder.addButtonContainer("调试", false);

        builder.addButton(buttonContainer, "获取UUID", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "075fc794722189e41e98cba72f30108e", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "075fc794722189e41e98cba72f30108e");
                    return;
                }
                // Copies the UUID to the clipboard when possible, logs incremental-upload and
                // playback version info, then shows the UUID on the button itself; copyUuid
                // returns null when context is null.
                String uuid = copyUuid();
                LogUtils.debug(TAG, "⚠️ Logan.isEnableIncrementalUpload() = " + Logan.isEnableIncrementalUpload());
                LogUtils.debug(TAG, "⚠️ VersionInfoPlayBack " + GsonUtil.toJson(new VersionInfoPlayBack()));
                LogUtils.debug(TAG, "⚠️ UUID " + uuid);
                ((TextView) v).setText(uuid);
            }
        });
        builder.addButton(buttonContainer, "绑定地图", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b50661780d4865a7f6af38faa5efa0ea", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b50661780d4865a7f6af38faa5efa0ea");
                    return;
                }
                PlaybackControlHelper.bindPlaybackControl();
            }
        });
        builder.addButton(buttonContainer, "地图解绑", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d037c1ecc506f598f2d4bc45de3553df", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d037c1ecc506f598f2d4bc45de3553df");
                    return;
                }
                PlaybackControlHelper.rebindPlaybackControl();
            }
        });
        builder.addButton(buttonContainer, "测试crash", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "53f950741370cf612cd034fcad466f74", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "53f950741370cf612cd034fcad466f74");
                    return;
                }
                // The integer division 5 / 0 throws ArithmeticException before the log call runs,
                // so a click raises a crash.
                LogUtils.debug(TAG, "测试crash,方便验证crash场景" + 5 / 0);
            }
        });
        builder.addButton(buttonContainer, "本设备在线任务列表", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e6cd824b2f125d32cc33ed34d0625e2b", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e6cd824b2f125d32cc33ed34d0625e2b");
                    return;
                }
                // The playback floating window is folded before the dialog opens, whether or not a
                // live Activity is found afterwards.
                PlaybackFloatingWindow.getInstance().foldNow();

                if (getActivity() != null && context != null) {
                    // Gives NaviInit a context and initializes PlaybackStorage, if not done yet,
                    // before the task list for this device's UUID is shown.
                    initNaviContext();
                    DeviceItem item = new DeviceItem(DeviceInfoUtil.getUUID(context));
                    OnlinePlaybackTaskDialog.showOnlineTaskList(activity, item);
                }
            }
        });
        builder.addButton(buttonContainer, "自研导航页面", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6561e465343cdd485e240f1c37bb2b1d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6561e465343cdd485e240f1c37bb2b1d");
                    return;
                }
                if (context != null) {
                    try {
                        // Opens the navigation page through a VIEW deep link. Any exception, such
                        // as no Activity handling the link, is caught and logged, so the panel
                        // keeps running.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("exampleapp://www.acme.example/mapchannel/navi/navigation"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                            // Limits the intent to this app's own package, so no other app can
                            // answer the deep link.
                            intent.setPackage(context.getPackageName());
                        }
                        StartNaviParams params = new StartNaviParams();
                        // The start parameters travel as a JSON string in the START_NAVI_PARAMS
                        // extra, built from a StartNaviParams whose navi type is set to 2.
                        params.setNaviType(2);
                        String naviParamsJson = params.toGsonString();
                        Log.e("naviParamsJson", naviParamsJson);
                        intent.putExtra("START_NAVI_PARAMS", naviParamsJson);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "自研导航页面 called 如果没有集成 mtnavi-app module，则无法调起", e);
                    }
                }
            }
        });
        builder.addButton(buttonContainer, "存储测试", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0f0148e291523db041dd2aef8904c270", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0f0148e291523db041dd2aef8904c270");
                    return;
                }
                if (context == null) {
                    return;
                }
                // An implicit intent with a custom action and CATEGORY_DEFAULT. NEW_TASK is needed
                // because it starts from the application context; a missing handler is logged, not
                // thrown.
                Intent intent = new Intent();
                intent.setAction("com.meituan.sankuai.navidemo.storageTest");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.debugWithThrowable(TAG, "存储测试 called, no activity handles the storage test action", e);
                }
            }
        });
        builder.addSlider(buttonContainer, "透明度", 10, 100, 10, 90, new SettingViewBuilder.SliderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ff8046d2e42fc3f4cf07e6576130d9fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ff8046d2e42fc3f4cf07e6576130d9fd");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Alpha is progress divided by the bar's maximum. For example, with a maximum
                    // of 100 and progress 90 the container's alpha becomes 0.9. setAlpha exists
                    // only from Honeycomb, hence the check.
                    viewHelper.getContainer().setAlpha(progress * 1.0f / seekBar.getMax());
                }
            }
        });
    }

    /**
     * Builds the location-log section and returns its container. All buttons in it write results
     * into the one TextView created at its top.
     */
    private FlexboxLayout buildLocLogSection(final Context context, SettingViewBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "e50fd724a585000f337f7df4c8fe7719", 4611686018427387904L)) {
            return (FlexboxLayout) PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "e50fd724a585000f337f7df4c8fe7719");
        }

        FlexboxLayout fl = builder.addButtonContainer("定位数据采集调试", true);
        final TextView textView = ViewBuilderUtils.addTextView(fl);

        builder.addButton(fl, "initLogMode", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "366818f19d116d8f57857ac55676c700", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "366818f19d116d8f57857ac55676c700");
                    return;
                }
                // The result arrives through onResult and is shown as "code:message"; onComplete
                // does nothing.
                LocLogModeManager.initLogMode(context, locGatherId, GetUUID.getInstance().getUUID(context), new LocLogModeManager.InitCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onResult(int code, String message) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "76579f9fc788c8a1019b5e5c82658524", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "76579f9fc788c8a1019b5e5c82658524");
                            return;
                        }
                        textView.setText(code + ":" + message);
                    }
                });
            }
        });
        builder.addButton(fl, "initMtNavi", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "da52742d8c991718484f143dfa225d36", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "da52742d8c991718484f143dfa225d36");
                    return;
                }
                NaviManager.getInstance().initNaviSdk();
                // Rebuilds the panel after SDK initialization so toggles and labels read state
                // from the newly initialized SDK.
                initDebugPanel();
            }
        });

        // Checked when LocLogModeManager.logMode equals 2. A change sets the mode and then reads
        // it back through isTencentNavi to show and log the resulting value.
        builder.addToggleButton(fl, "腾讯模式（仅日志）", "Acme模式", LocLogModeManager.logMode == 2, new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cc6a13ac69fdf3e4e0e1bcbeb89b4cf5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cc6a13ac69fdf3e4e0e1bcbeb89b4cf5");
                    return;
                }
                LocLogModeManager.setTencentNavi(isChecked);
                textView.setText("LocLogModeManager.isTencentNavi() = [" + LocLogModeManager.isTencentNavi() + "]");
                LogUtils.debug(TAG, "onClick() called with: LocLogModeManager.isTencentNavi() = [" + LocLogModeManager.isTencentNavi() + "]");
            }
        });

        builder.addButton(fl, "开始记录", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c33426ce7d04bdd15314c8bd837a42a7", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c33426ce7d04bdd15314c8bd837a42a7");
                    return;
                }
                // A fixed test route: start (30, 90), the loop adds pass points (31, 90) and (32,
                // 90) for i = 0 and 1, and the destination is (35, 92). The string returned by
                // startRecord is shown in the text view.
                LatLng startPoint = new LatLng(30, 90);

                LatLng destPoint = new LatLng(35, 92);
                List<LatLng> passPoints = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    passPoints.add(new LatLng(31 + i, 90));
                }
                String s = LocLogModeManager.startRecord(startPoint, passPoints, destPoint);
                textView.setText(s);
            }
        });
        builder.addButton(fl, "结束记录", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d98602b5b65efe0c44fdd1432c0c2f58", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d98602b5b65efe0c44fdd1432c0c2f58");
                    return;
                }
                textView.setText("结束记录");
                LocLogModeManager.stopRecord();
            }
        });
        // The count is read from SettingStorage only when the label is built, so the label stays
        // stale until initDebugPanel rebuilds the panel.
        builder.addButton(fl, "已上报计数:" + SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0), new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d5cc598f15d4bd0fd5e20a8647055428", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d5cc598f15d4bd0fd5e20a8647055428");
                    return;
                }
                LogUtils.debug(TAG, "onClick() called with: uploaded = [" + SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0) + "]");
            }
        });
        builder.addButton(fl, "累加测试", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "56241a5a4a936cbe17670731394d6645", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "56241a5a4a936cbe17670731394d6645");
                    return;
                }
                LogUtils.debug(TAG, "onClick() called with: uploaded = [" + SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0) + "]");
                // A read-then-write increment with default 0. For example, a stored 4 becomes 5,
                // and a missing key becomes 1.
                SettingStorage.setInteger("NAVI_LOC_LOG_UPLOADED_COUNT", SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0) + 1);
                LogUtils.debug(TAG, "onClick() called with: uploaded = [" + SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0) + "]");
                // Rebuilds the panel so the counter button label shows the new value.
                initDebugPanel();
            }
        });
        builder.addButton(fl, "计数重置", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9d19b42c77ccd1f572029b8300cc2c21", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9d19b42c77ccd1f572029b8300cc2c21");
                    return;
                }
                LogUtils.debug(TAG, "onClick() called with: uploaded = [" + SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0) + "]");
                // Resets the counter to 0, then rebuilds the panel so its label shows the reset
                // value.
                SettingStorage.setInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0);
                LogUtils.debug(TAG, "onClick() called with: uploaded = [" + SettingStorage.getInteger("NAVI_LOC_LOG_UPLOADED_COUNT", 0) + "]");
                initDebugPanel();
            }
        });
        builder.addButton(fl, "埋点上报", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c02cc03224e8f075a2c557c8ae5ee730", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c02cc03224e8f075a2c557c8ae5ee730");
                    return;
                }
                LogUtils.debug(TAG, "onClick() called with: reportSuccess");
                LocLogModeManager.reportSuccess();
                // Rebuilds after reporting so the counter label shows any change reportSuccess
                // made to the stored count.
                initDebugPanel();
            }
        });
        return fl;
    }

    /**
     * Initializes things only once: when NaviInit already has a context, the call leaves NaviInit
     * and PlaybackStorage as they are.
     */
    private void initNaviContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dff062574bc87fe4e6201d456bb83261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dff062574bc87fe4e6201d456bb83261");
            return;
        }
        if (NaviInit.getContext() == null) {
            Context appContext = context.getApplicationContext();
            // The context is set on NaviInit before PlaybackStorage is initialized with the same
            // application context.
            NaviInit.setContext(appContext);
            PlaybackStorage.getInstance(appContext).init(appContext);
        }
    }

    /**
     * Logs the call, then delegates all cleanup to release.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b21ef56bf76486e9177db3d0623a7a55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b21ef56bf76486e9177db3d0623a7a55");
            return;
        }
        LogUtils.debug(TAG, "onDestroy() called");
        release();
    }

    /**
     * Writes the flag to the default shared preferences of the application context; apply() stores
     * it asynchronously without blocking the caller.
     */
    public void savePreference(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f67d128ccf0c77e6587844095ae7f3c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f67d128ccf0c77e6587844095ae7f3c0");
            return;
        }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean(key, value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            }
    }

    /**
     * Returns the device UUID from DeviceInfoUtil, or null when context is null. On Honeycomb and
     * later it also puts the UUID on the clipboard and shows a short toast.
     */
    public String copyUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6db3bd3f6b72b4fb6d7c8612b39045d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6db3bd3f6b72b4fb6d7c8612b39045d");
        }
        if (context == null) {
            return null;
        }

        String uuid = DeviceInfoUtil.getUUID(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(uuid);
            Toast.makeText(context.getApplicationContext(), "UUID已复制", Toast.LENGTH_SHORT).show();
        }
        return uuid;
    }

    /**
     * Always reloads the Activity from BaseFloatingWindowController into the activity field, then
     * returns it only if isActivityAlive accepts it, otherwise null.
     */
    @Nullable
    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cf239b4aa04351529ba4a7143407168", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cf239b4aa04351529ba4a7143407168");
        }
        activity = BaseFloatingWindowController.getActivity();

        if (isActivityAlive()) {
            return activity;
        } else {
            return null;
        }
    }

    /**
     * Uses Activity.isDestroyed, which exists from API 17. Below that level this returns false, so
     * getActivity returns null there and every Activity-dependent button does nothing.
     */
    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "815ed4d0179a669d473d6dffb855d0fc", 4611686018427387904L))
        {return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "815ed4d0179a669d473d6dffb855d0fc");
        }

        if (Build.VERSION.SDK_INT >= 17) {
            return activity != null && !activity.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * Removes the playback marker if one is held, and logs any exception from the removal instead
     * of throwing it. Then it drops the cached Activity, view and map.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "204517130975d1492fbf11c56627bd74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "204517130975d1492fbf11c56627bd74");
            return;
        }
        try {
            if (playbackMarker != null) {
                playbackMarker.remove();
                playbackMarker = null;
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "unbindPlaybackControl() called");
        }

        // Clearing the caches makes getNaviView and getMap search again on their next call instead
        // of returning objects from before the release.
        activity = null;
        naviView = null;
        mtMap = null;
    }
}
