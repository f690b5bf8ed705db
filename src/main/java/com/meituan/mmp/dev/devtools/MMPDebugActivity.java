/*
 * Builds a developer screen whose check boxes and buttons read and write debug switches kept in
 * DebugHelper, shared preferences and a few config classes, and which can launch pages from a
 * typed or fixed URI. Below the controls, a ListView shows a header, one row per engine record
 * from GlobalEngineMonitor, a second header, and one row per running app process. refreshItems
 * rebuilds that list on resume, on process-change callbacks, on the manual refresh button, and
 * through scheduleRefresh after an engine release or a process kill. ListItem subclasses carry the
 * row data, and their type codes drive both the adapter's view recycling and the switch in
 * bindItem. Row buttons can release an engine, kill a process with kill -9 on a pool thread, or
 * send CrashWebViewTask to a process so it loads a crash URL in one engine's WebView.
 */
package com.meituan.mmp.dev.devtools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.engine.AppEngineContext;
import com.meituan.mmp.lib.engine.EngineRegistry;
import com.meituan.mmp.lib.engine.PreloadConfig;
import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.lib.mp.GlobalEngineMonitor;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.mp.ProcessListeners;
import com.meituan.mmp.lib.mp.ipc.IPCTask;
import com.meituan.mmp.lib.utils.GuardConfig;
import com.meituan.mmp.lib.utils.IntentUtils;
import com.meituan.mmp.lib.utils.MtWebViewUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The items list is shared state: refreshItems rewrites it and DebugAdapter reads it by position.
 * So it should only change on a path that then calls notifyDataSetChanged, because ListView
 * compares its count with what it was last told.
 */
public class MMPDebugActivity extends Activity {
    /**
     * Base type for list rows. getType returns one of the three codes below, and the adapter uses
     * that code both as the ListView view type and as the case key in bindItem.
     */
    static abstract class ListItem {
        /**
         * Each method in this file starts with a PatchProxy check. When isSupport reports a
         * redirect for this field, accessDispatch runs instead and the rest of the method body is
         * skipped.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * These codes are returned from getItemViewType, so they must stay in the range 0 to
         * getViewTypeCount() - 1. With three types, that range is 0 to 2.
         */
        static final int TYPE_HEADER = 0;
        static final int TYPE_ENGINE = 1;
        static final int TYPE_PROCESS = 2;

        public ListItem() {}

        public abstract int getType();
    }

    /**
     * A section title row. When clickListener is null, bindItem hides the row's button, and
     * buttonText is then never read.
     */
    static class HeaderItem extends ListItem {
        public static ChangeQuickRedirect patchRedirect;
        public String title;
        public String buttonText;
        public View.OnClickListener clickListener;

        /**
         * Leaves buttonText and clickListener null, so a header built this way shows no button.
         * Both headers built by refreshItems use this constructor.
         */
        public HeaderItem(String headerTitle) {
            if (PatchProxy.isSupport(new Object[]{headerTitle}, this, patchRedirect, false, "260e0ca7fd313414b8015860634d1d5a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{headerTitle}, this, patchRedirect, false, "260e0ca7fd313414b8015860634d1d5a");
                return;
            }
            this.title = headerTitle;
        }

        public HeaderItem(String headerTitle, String text, View.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{headerTitle, text, listener}, this, patchRedirect, false, "93a7d77c597c644fe19b1c091b27c69a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{headerTitle, text, listener}, this, patchRedirect, false, "93a7d77c597c644fe19b1c091b27c69a");
                return;
            }
            this.title = headerTitle;
            this.buttonText = text;
            this.clickListener = listener;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Wraps one engine record. bindItem reads its appId, its process name and its keepAlive flag,
     * and the row's button releases the engine by appId.
     */
    static class EngineItem extends ListItem {
        public static ChangeQuickRedirect patchRedirect;
        public GlobalEngineMonitor.AppEngineRecord record;

        public EngineItem(GlobalEngineMonitor.AppEngineRecord engineRecord) {
            if (PatchProxy.isSupport(new Object[]{engineRecord}, this, patchRedirect, false, "c24d25a03dde3210bfba05ed86040701", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{engineRecord}, this, patchRedirect, false, "c24d25a03dde3210bfba05ed86040701");
                return;
            }
            this.record = engineRecord;
        }

        @Override
        public int getType() {
            return TYPE_ENGINE;
        }
    }

    /**
     * processState is null when the process name does not map to an MMPProcess, or when the state
     * map has no entry for that process. bindItem then shows only the pid.
     */
    static class ProcessItem extends ListItem {
        public static ChangeQuickRedirect patchRedirect;
        public String processName;
        public int pid;
        public MMPProcess.ProcessState processState;

        public ProcessItem(String name, int id, MMPProcess.ProcessState state) {
            if (PatchProxy.isSupport(new Object[]{name, new Integer(id), state}, this, patchRedirect, false, "567a02dcd7b47161ecd12d8aed84eaed", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{name, new Integer(id), state}, this, patchRedirect, false, "567a02dcd7b47161ecd12d8aed84eaed");
                return;
            }
            this.processName = name;
            this.pid = id;
            this.processState = state;
        }

        @Override
        public int getType() {
            return TYPE_PROCESS;
        }
    }

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Kept as a field because the clear-status button and onRestart both set it after onCreate has
     * returned.
     */
    public CheckBox mpCheckBox;
    /**
     * Rebuilt in place by refreshItems and never replaced, so the adapter always reads the same
     * list instance.
     */
    public List<ListItem> items;
    /**
     * An inner class instance that reads items from this activity. It is created here, and
     * onCreate attaches it to the ListView.
     */
    public DebugAdapter adapter;
    // 进程状态变化时刷新列表
    public ProcessListeners.ProcessListener processListener;

    /**
     * Creates the listener once, so the same instance is passed to ProcessListeners.register in
     * onCreate and to unregister in onDestroy.
     */
    public MMPDebugActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "99618431f5ec9b2adca1136ad9ef33c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "99618431f5ec9b2adca1136ad9ef33c5");
            return;
        }
        items = new ArrayList<>();
        adapter = new DebugAdapter();
        processListener = new ProcessListeners.ProcessListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onProcessChanged(MMPProcess process) {
                if (PatchProxy.isSupport(new Object[]{process}, this, patchRedirect, false, "a128e58840d347a623176d1293db6a7e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{process}, this, patchRedirect, false, "a128e58840d347a623176d1293db6a7e");
                    return;
                }
                // Any process change rebuilds the whole list, not just the row for the process
                // that changed.
                onProcessStateChanged(MMPDebugActivity.this);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "74fccf7d21da4f593e0f54e3947266b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "74fccf7d21da4f593e0f54e3947266b7");
            return;
        }
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout. findViewById returns null for a
        // missing id, and the following call would then throw.
        setContentView(R.layout.hera_debugview_activity);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c638d045d17469e42cc98bede35038f0", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c638d045d17469e42cc98bede35038f0");
                    return;
                }
                MMPDebugActivity.this.finish();
            }
        });

        final EditText pathText = (EditText) findViewById(R.id.mini_app_path_txt);
        // Called before widgetDefaultUrl and the other DebugHelper fields are read, because those
        // fields seed the controls below.
        DebugHelper.init();
        // If the stored URL is null or empty, the field keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(DebugHelper.widgetDefaultUrl)) {
            pathText.setText(DebugHelper.widgetDefaultUrl);
        }
        ((Button) findViewById(R.id.enter_button)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, patchRedirect, false, "be714f7d899fbce1c5e077818bf4f715", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, patchRedirect, false, "be714f7d899fbce1c5e077818bf4f715");
                    return;
                }
                try {
                    // Whatever the user typed becomes the intent data. The intent has no action
                    // and is limited to this app's package, so only this app's activities can
                    // match it.
                    Uri uri = Uri.parse(pathText.getText().toString());
                    Intent intent = new Intent()
                            .setData(uri)
                            .setPackage(getPackageName());
                    MMPDebugActivity.this.startActivity(intent);
                } catch (Exception e) {
                    // A URI that no activity matches makes startActivity throw. The exception is
                    // caught here and only its stack trace is printed.
                    e.printStackTrace();
                }
            }
        });

        ((Button) findViewById(R.id.save_widget_button)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "e37499fa410f1e0357543e1a2309226a", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "e37499fa410f1e0357543e1a2309226a");
                    return;
                }
                // Updates the in-memory value and also stores it under the preference key, so the
                // value is kept in the default preferences beyond this screen.
                DebugHelper.widgetDefaultUrl = pathText.getText().toString();
                PreferenceManager
                        .getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putString("debug_widget_default_url", DebugHelper.widgetDefaultUrl)
                        .apply();
            }
        });

        ((Button) findViewById(R.id.start_widget_activity)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, patchRedirect, false, "86bcfcfd97714a307272b581e5318505", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, patchRedirect, false, "86bcfcfd97714a307272b581e5318505");
                    return;
                }
                // ACTION_VIEW with a fixed URI, limited to this app's package so no other app can
                // handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mmp://widget"));
                intent.setPackage(getPackageName());
                MMPDebugActivity.this.startActivity(intent);
            }
        });

        CheckBox cbNavigateInWidget = (CheckBox) findViewById(R.id.navigateInWidget);
        // Each check box is seeded with setChecked before its listener is attached. This seeding
        // therefore writes nothing back; only the user's later toggles do.
        cbNavigateInWidget.setChecked(DebugHelper.navigateInWidget);
        cbNavigateInWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "695082c681b47d9f33129476b4895b6d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "695082c681b47d9f33129476b4895b6d");
                    return;
                }
                DebugHelper.setNavigateInWidget(b);
            }
        });

        CheckBox cbIgnoreWidgetApiFail = (CheckBox) findViewById(R.id.ignoreWidgetApiFail);
        cbIgnoreWidgetApiFail.setChecked(DebugHelper.ignoreWidgetApiFail);
        cbIgnoreWidgetApiFail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d7888629e4bd39cdbbb6b9cc6269e597", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d7888629e4bd39cdbbb6b9cc6269e597");
                    return;
                }
                DebugHelper.setIgnoreWidgetApiFail(b);
            }
        });

        final CheckBox cbGuard = (CheckBox) findViewById(R.id.cb_guard);
        // Seeded from GuardConfig and written straight back to it, with no preference write here.
        cbGuard.setChecked(GuardConfig.isGuardEnabled());
        cbGuard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "217aa84665f03fda2bb54ce9a9723061", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "217aa84665f03fda2bb54ce9a9723061");
                    return;
                }
                GuardConfig.setGuardEnabled(b);
            }
        });
        findViewById(R.id.description_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "8d31166298cdeee6eb500902c5c1e98a", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "8d31166298cdeee6eb500902c5c1e98a");
                    return;
                }
                // Reads two string extras from the intent that started this screen. The text shown
                // when the build is not a preview build is the version extra followed by a
                // resource string.
                String descText = IntentUtils.getStringParam(getIntent(), "description");
                String alertText = IntentUtils.getStringParam(getIntent(), "version")
                        + getResources().getString(R.string.mmp_debug_description_not_preview);
                DescriptionDialog dialog = new DescriptionDialog(MMPDebugActivity.this, alertText);
                // equals is called on the resource string, so a missing version extra simply fails
                // the test instead of throwing.
                if (getResources().getString(R.string.mmp_debug_preview)
                        .equals(IntentUtils.getStringParam(getIntent(), "version"))) {
                    // Only a preview build gets the description text and the bound context. Any
                    // other version shows just the alert text.
                    dialog.setDescription(descText);
                    dialog.bindContext(MMPDebugActivity.this.getBaseContext());
                }
                dialog.show();
            }
        });

        final CheckBox cbDebugWebViewButton = (CheckBox) findViewById(R.id.debug_webview_btn);
        cbDebugWebViewButton.setChecked(DebugHelper.debugWebView);
        cbDebugWebViewButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9093246f4c34901d7e5f2ac4270dfb81", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9093246f4c34901d7e5f2ac4270dfb81");
                    return;
                }
                // Only the preference is written here. DebugHelper.debugWebView, which seeded this
                // box, is not assigned in this listener.
                PreferenceManager
                        .getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putBoolean("debug_webview", isCheck)
                        .apply();

                if (isCheck) {
                    ToastUtils.showShort("按horn配置预加载");
                } else {
                    ToastUtils.showShort("禁用预加载");
                }
            }
        });
        // 是否禁用打开时更新包的 switch
        final CheckBox cbKeepCachedVersion = (CheckBox) findViewById(R.id.cb_keep_cached_version);
        // Seeded from DebugHelper and written through its setter, which owns the stored value.
        cbKeepCachedVersion.setChecked(DebugHelper.keepCachedVersion);
        cbKeepCachedVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a04076babb98ea1726922efb918c906e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a04076babb98ea1726922efb918c906e");
                    return;
                }
                DebugHelper.setKeepCachedVersion(isCheck);
                // A toast appears only when the switch is turned on. Turning it off is silent.
                if (isCheck) {
                    ToastUtils.showShort("保持当前缓存包，正常启动不检查更新，不阻止checkUpdateUrl生效");
                }
            }
        });
        // Fetched once and captured by the listener below, so the read and the write use the same
        // preferences object.
        SharedPreferences defaultSharedPreferences = MMPEnvHelper.getDefaultSharedPreferences();
        final CheckBox cbTestPackageUpdateSwitch = (CheckBox) findViewById(R.id.package_update_switch);
        // Defaults to false when the key has never been written.
        cbTestPackageUpdateSwitch.setChecked(
                defaultSharedPreferences.getBoolean("checkUpdateTestEnvironmentSW", false)
        );
        cbTestPackageUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "06bad1228da1e489faa2a0048eab9e09", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "06bad1228da1e489faa2a0048eab9e09");
                    return;
                }
                defaultSharedPreferences.edit()
                        .putBoolean("checkUpdateTestEnvironmentSW", isCheck)
                        .apply();
            }
        });

        final CheckBox cbV8DebugButton = (CheckBox) findViewById(R.id.debug_v8_btn);
        // Like the WebView box: seeded from a DebugHelper field, but the listener only writes the
        // debug_v8 preference.
        cbV8DebugButton.setChecked(DebugHelper.debugV8);
        cbV8DebugButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0fa7b0c3704d439251e8d60099a08705", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0fa7b0c3704d439251e8d60099a08705");
                    return;
                }
                PreferenceManager
                        .getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                        .putBoolean("debug_v8", isCheck)
                        .apply();

                if (isCheck) {
                    ToastUtils.showShort("启用v8调试");
                } else {
                    ToastUtils.showShort("禁用预加载");
                }
            }
        });

        final CheckBox cbPreload = (CheckBox) findViewById(R.id.cb_preload);
        // Read from and written to PreloadConfig, which owns the stored value.
        cbPreload.setChecked(PreloadConfig.isPreloadEnabled());
        cbPreload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "22ed18c261eb769a852cee9754aac5e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "22ed18c261eb769a852cee9754aac5e9");
                    return;
                }
                PreloadConfig.setPreloadEnabled(b);
            }
        });

        CheckBox cbuseMtWebView = (CheckBox) findViewById(R.id.cb_useMtWebView);
        // The box is seeded from MtWebViewUtils.isEnabled applied to the stored setting, while the
        // listener writes the raw checked state through setUseMtWebView.
        cbuseMtWebView.setChecked(MtWebViewUtils.isEnabled(DebugHelper.getUseMtWebView()));
        cbuseMtWebView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "551b91babcae00e22972ce1a5945303a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "551b91babcae00e22972ce1a5945303a");
                    return;
                }
                DebugHelper.setUseMtWebView(isCheck);
            }
        });

        findViewById(R.id.btn_open_url).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, patchRedirect, false, "bc14f284f2c86742302e7fa53d1ce3b3", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, patchRedirect, false, "bc14f284f2c86742302e7fa53d1ce3b3");
                    return;
                }
                try {
                    // A fixed URI sent as an implicit intent inside this package. If no activity
                    // matches, the exception is caught and printed, as with the enter button.
                    Uri uri = Uri.parse("imeituan://www.meituan.com/dev/mtwebview");
                    Intent intent = new Intent()
                            .setData(uri)
                            .setPackage(getPackageName());
                    MMPDebugActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final CheckBox cbForceTencentMap = (CheckBox) findViewById(R.id.cb_forceTencentMap);
        // Shown as checked only when the current map type is exactly 1.
        cbForceTencentMap.setChecked(MMPEnvHelper.getMapType() == 1);
        cbForceTencentMap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7b27d056b67959734ab3e2d2d6631785", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7b27d056b67959734ab3e2d2d6631785");
                    return;
                }
                // Set to true on every toggle, whichever way it goes, so once the box is touched
                // the map type counts as forced.
                DebugHelper.mapTypeForced = true;
                // Checked stores 1 and unchecked stores 3. Because the box is seeded with
                // getMapType() == 1, any stored value other than 1 shows as unchecked.
                MMPEnvHelper.setMapType(isChecked ? 1 : 3);
            }
        });

        final CheckBox cbForceSameLayerErrorDowngrade = (CheckBox) findViewById(R.id.cb_forceSameLayerErrorDowngrade);
        cbForceSameLayerErrorDowngrade.setChecked(DebugHelper.forceSameLayerErrorDowngrade);
        cbForceSameLayerErrorDowngrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the static field changes and nothing is persisted, so this switch lasts
                // only as long as the process keeps that field.
                DebugHelper.forceSameLayerErrorDowngrade = isChecked;
            }
        });

        final CheckBox cbReplaceMmpSdkButton = (CheckBox) findViewById(R.id.cb_replaceMmpSdk);
        cbReplaceMmpSdkButton.setChecked(DebugHelper.replaceMmpSdk);
        cbReplaceMmpSdkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c3781c3897206cf51a7534f0d9b32217", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c3781c3897206cf51a7534f0d9b32217");
                    return;
                }
                // Sets the field for immediate use and also persists it under
                // debug_replace_mmp_sdk.
                DebugHelper.replaceMmpSdk = isCheck;
                PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext())
                        .edit()
                        .putBoolean("debug_replace_mmp_sdk", isCheck).apply();
            }
        });

        findViewById(R.id.get_process_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "6d5adb42994377f4a7d97352adab15f3", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "6d5adb42994377f4a7d97352adab15f3");
                    return;
                }
                // Manual refresh. It calls the same path as the process listener.
                onProcessStateChanged(MMPDebugActivity.this);
            }
        });

        this.mpCheckBox = (CheckBox) findViewById(R.id.debug_mp_btn);
        // Checked means mode 1. Modes 2 and 0 both show as unchecked, so the box alone cannot tell
        // the forced-off mode from the online-config mode.
        mpCheckBox.setChecked(DebugHelper.getMultiProcessMode() == 1);
        mpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9f8177d895730e1d3fe7242884d138ce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9f8177d895730e1d3fe7242884d138ce");
                    return;
                }
                // Checked forces mode 1 and unchecked forces mode 2. The only way to mode 0 is the
                // clear button below.
                if (b) {
                    DebugHelper.setMultiProcessMode(1);
                    ToastUtils.showLong("强制开启多进程");
                } else {
                    DebugHelper.setMultiProcessMode(2);
                    ToastUtils.showLong("强制关闭多进程");
                }
            }
        });

        findViewById(R.id.clear_multiProcess_status).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "fba0a18ae9e3956847e4e4cd5d206364", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "fba0a18ae9e3956847e4e4cd5d206364");
                    return;
                }
                // Unchecked first: its listener writes mode 2, which the 0 below replaces.
                mpCheckBox.setChecked(false);
                DebugHelper.setMultiProcessMode(0);
                ToastUtils.showLong("采用在线配置");
            }
        });

        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);

        // Registered last, once the adapter is attached, so a callback arriving from here on has a
        // list to refresh.
        ProcessListeners.register(processListener);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b2932f26fa8ec91690baba9e189df2a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b2932f26fa8ec91690baba9e189df2a2");
            return;
        }
        super.onRestart();
        // Re-syncs the box with a mode that may have changed while this screen was hidden. If the
        // checked state flips, the box listener runs, stores 1 or 2, and shows its toast.
        mpCheckBox.setChecked(DebugHelper.getMultiProcessMode() == 1);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "874e9c67ac2091bbbfae2618c6395225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "874e9c67ac2091bbbfae2618c6395225");
            return;
        }
        super.onResume();
        // The list starts empty in onCreate and is first filled here. It is then rebuilt on every
        // return to the foreground.
        refreshItems();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9fb5257f862e7399532fc65433e9f79b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9fb5257f862e7399532fc65433e9f79b");
            return;
        }
        super.onDestroy();
        // Removes the same listener instance registered in onCreate. That listener is an inner
        // class holding this activity, so leaving it registered would keep the activity
        // referenced.
        ProcessListeners.unregister(processListener);
    }

    /**
     * Shared entry point for the process listener, the refresh button and scheduleRefresh. All of
     * them rebuild the full list.
     */
    private static void onProcessStateChanged(final MMPDebugActivity activity) {
        activity.refreshItems();
    }

    private void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "70e706d21e727f688dbf002febce7b87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "70e706d21e727f688dbf002febce7b87");
            return;
        }
        // Fixed order: engine header, engine rows, process header, process rows. With no engines
        // and one process, the list has three entries: header, header, process.
        items.clear();
        items.add(new HeaderItem("引擎（不含reload状态的）"));
        items.addAll(buildEngineItems());
        items.add(new HeaderItem("进程"));
        items.addAll(buildProcessItems());
        // Tells the ListView that getCount and the rows have changed. This must follow the
        // mutation of items above.
        adapter.notifyDataSetChanged();
    }

    // 立即刷新一次，1秒后再刷新一次
    private void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c6eec999607aae100434feb041c1c7f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c6eec999607aae100434feb041c1c7f3");
            return;
        }
        // The first rebuild is posted to the UI thread because refreshItems touches the adapter.
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1fc0ed32a6af67fa6baed4e1b760262e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1fc0ed32a6af67fa6baed4e1b760262e");
                    return;
                }
                onProcessStateChanged(MMPDebugActivity.this);
            }
        });
        // A second rebuild after 1000 ms catches state that was still changing during the first
        // one, such as a process that had not yet disappeared.
        ExecutorUtils.executeDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "517883e712814a6488916923cd4021ce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "517883e712814a6488916923cd4021ce");
                    return;
                }
                onProcessStateChanged(MMPDebugActivity.this);
            }
        }, 1000L);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "05f1e3d58f13104cdc8a336ba03975b0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "05f1e3d58f13104cdc8a336ba03975b0");
        }
        // The action bar's home item closes the screen, the same as the back image.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row for every record returned by the monitor, in its iteration order. The list header
     * says reloading engines are excluded, which depends on what getRecords returns.
     */
    private List<EngineItem> buildEngineItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "39d5df9c4a3a3d38d91923c4e82fd002", 4611686018427387904L)) {
            return (List<EngineItem>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "39d5df9c4a3a3d38d91923c4e82fd002");
        }
        List<EngineItem> result = new ArrayList<>();
        for (GlobalEngineMonitor.AppEngineRecord record : GlobalEngineMonitor.getInstance().getRecords()) {
            result.add(new EngineItem(record));
        }
        return result;
    }

    /**
     * Same as buildEngineItems, but keeps only records with keepAlive set.
     */
    private List<EngineItem> buildActiveEngineItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4e210da23af02f66c55830a0c442b6a4", 4611686018427387904L)) {
            return (List<EngineItem>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4e210da23af02f66c55830a0c442b6a4");
        }
        List<EngineItem> result = new ArrayList<>();
        for (GlobalEngineMonitor.AppEngineRecord record : GlobalEngineMonitor.getInstance().getRecords()) {
            if (record.keepAlive) {
                result.add(new EngineItem(record));
            }
        }
        return result;
    }

    private List<ProcessItem> buildProcessItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2af5cca00c8b022ee1b55e199dd10674", 4611686018427387904L)) {
            return (List<ProcessItem>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2af5cca00c8b022ee1b55e199dd10674");
        }
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Each returned entry becomes one row, including processes that are not MMP processes.
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

        // Fetched once per rebuild and looked up per row, so every row in one rebuild reflects a
        // single snapshot.
        Map<MMPProcess, MMPProcess.ProcessState> processStateMap = MMPProcess.checkAllProcessStates();

        List<ProcessItem> result = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            MMPProcess process = MMPProcess.getProcessByName(info.processName);
            // Processes unknown to MMPProcess get a null state instead of a map lookup.
            MMPProcess.ProcessState state = process != null ? processStateMap.get(process) : null;
            result.add(new ProcessItem(info.processName, info.pid, state));
        }
        return result;
    }

    /**
     * Runs the kill on a pool thread because exec and waitFor block. On success it also calls
     * scheduleRefresh.
     */
    private void killProcess(final String processName, final int pid) {
        if (PatchProxy.isSupport(new Object[]{processName, new Integer(pid)}, this, patchRedirect, false, "f488cbbc0059552c0457e0d906a0f0b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processName, new Integer(pid)}, this, patchRedirect, false, "f488cbbc0059552c0457e0d906a0f0b4");
            return;
        }
        ExecutorUtils.ThreadPool.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed9955d790ba40582f0469b7985de505", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed9955d790ba40582f0469b7985de505");
                    return;
                }
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Runs a shell command such as kill -9 12345 for pid 12345, which sends
                    // SIGKILL to that process.
                    Process p = runtime.exec("kill -9 " + pid + "\n");
                    // Exit code 0 means kill succeeded, and only then does the toast and refresh
                    // happen. A non-zero code is ignored silently.
                    if (p.waitFor() == 0) {
                        ToastUtils.showShort("Process已经终止，进程id : " + pid);
                        scheduleRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An inner, non-static class, so it reads the outer activity's items and can call killProcess,
     * scheduleRefresh and getPackageName directly.
     */
    class DebugAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;

        public DebugAdapter() {
            if (PatchProxy.isSupport(new Object[]{MMPDebugActivity.this}, this, patchRedirect, false, "70ad0cf89a505fdc1adfe8d27684c254", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MMPDebugActivity.this}, this, patchRedirect, false, "70ad0cf89a505fdc1adfe8d27684c254");
                return;
            }
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ae1dd8d1c3cd3c0ca5cdd42fdeca124", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ae1dd8d1c3cd3c0ca5cdd42fdeca124");
            }
            // The count always comes from the live items list, which is why items must not change
            // without a matching notifyDataSetChanged.
            return MMPDebugActivity.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are never fetched through getItem or getItemId. getView and getItemViewType
            // index items directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per ListItem code. ListView recycles a row view only into a row of the
            // same type, and bindItem relies on that.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "0ded1eb40f173fce64a3f4a7fe7769c9", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "0ded1eb40f173fce64a3f4a7fe7769c9");
            }
            // Returns 0, 1 or 2 from the row's ListItem.
            return items.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "27d386599f8f542984a0f17ccc883717", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "27d386599f8f542984a0f17ccc883717");
            }
            ViewHolder view;
            ListItem item = items.get(position);
            // A new row inflates the shared item layout and caches its four child views in a
            // holder stored as the view's tag. A recycled row gets its holder back from the tag.
            if (convertView == null) {
                view = new ViewHolder();

                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.hera_debugview_listview_item, null);
                view.titleView = (TextView) convertView.findViewById(R.id.item_title_view);
                view.summaryView = (TextView) convertView.findViewById(R.id.item_summary_view);
                view.primaryButton = (Button) convertView.findViewById(R.id.item_button_1);
                view.secondaryButton = (Button) convertView.findViewById(R.id.item_button_2);

                convertView.setTag(view);
            } else {
                view = (ViewHolder) convertView.getTag();
            }
            // Every row is rebound on every getView, so all text and listeners come from the
            // current item and none from whatever row the view showed before.
            bindItem(item, view);
            return convertView;
        }

        private void bindItem(ListItem item, ViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{item, holder}, this, patchRedirect, false, "f394dfd815354c5c729abe23d46ee220", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{item, holder}, this, patchRedirect, false, "f394dfd815354c5c729abe23d46ee220");
                return;
            }
            // The engine and process branches never set primaryButton's visibility. They depend on
            // the layout default and on recycling staying within one view type.
            switch (item.getType()) {
                case ListItem.TYPE_HEADER: {
                    HeaderItem headerItem = (HeaderItem) item;
                    holder.titleView.setText(headerItem.title);
                    // A header shows its button only when it has a listener. Otherwise the button
                    // is hidden.
                    if (headerItem.clickListener != null) {
                        holder.primaryButton.setOnClickListener(headerItem.clickListener);
                        holder.primaryButton.setText(headerItem.buttonText);
                        holder.primaryButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.primaryButton.setVisibility(View.GONE);
                    }
                    // Header rows hide the secondary button and the summary, so only the title and
                    // the optional button remain.
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.summaryView.setVisibility(View.GONE);
                    break;
                }
                case ListItem.TYPE_ENGINE: {
                    final EngineItem engineItem = (EngineItem) item;
                    holder.titleView.setText(engineItem.record.appId);
                    // Removes every occurrence of the package name. For a package com.example.app,
                    // the process com.example.app:mmp leaves ":mmp", and a process named exactly
                    // after the package leaves an empty string.
                    String processName = engineItem.record.process.getProcessName().replace(getPackageName(), "");
                    // An empty remainder is labelled as the main process. Anything else is shown
                    // after the word for process; for example, ":mmp" gives "进程 :mmp".
                    String summary = processName.isEmpty() ? "主进程" : ("进程 " + processName);
                    // Keep-alive engines get an extra summary line.
                    if (engineItem.record.keepAlive) {
                        summary += "\n引擎保活";
                    }
                    holder.summaryView.setText(summary);
                    // A fresh listener is attached on every bind, so a recycled button always acts
                    // on the engine currently shown.
                    holder.primaryButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "9c1ec577b1575fbb7277410caa16ed13", 4611686018427387906L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "9c1ec577b1575fbb7277410caa16ed13");
                                return;
                            }
                            // Releases the engine by appId, then refreshes both now and after one
                            // second.
                            GlobalEngineMonitor.getInstance().releaseEngine(engineItem.record.appId);
                            scheduleRefresh();
                        }
                    });
                    holder.secondaryButton.setVisibility(View.GONE);
                    break;
                }
                case ListItem.TYPE_PROCESS: {
                    final ProcessItem processItem = (ProcessItem) item;
                    holder.titleView.setText(processItem.processName);
                    // For pid 1234 in the main process with a known state, the summary reads "pid:
                    // 1234 STATE" followed by a new line with the main-process label.
                    StringBuilder summaryStringBuilder = new StringBuilder("pid: " + processItem.pid);
                    if (processItem.processState != null) {
                        summaryStringBuilder.append(" " + processItem.processState.name());
                    }
                    // Compared by identity with MMPProcess.MAIN after looking the process up by
                    // name.
                    if (MMPProcess.MAIN == MMPProcess.getProcessByName(processItem.processName)) {
                        summaryStringBuilder.append("\n 主进程");
                    }
                    // TextUtils.equals treats two nulls as equal and a single null as not equal,
                    // so this check never throws.
                    if (TextUtils.equals(MMPProcess.getCurrentProcessName(), processItem.processName)) {
                        summaryStringBuilder.append("\n 当前进程");
                    }
                    holder.summaryView.setText(summaryStringBuilder);
                    holder.primaryButton.setText("杀死进程");
                    holder.primaryButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "8e369f9837c17f5b930f0cbdb4dedc8b", 4611686018427387906L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "8e369f9837c17f5b930f0cbdb4dedc8b");
                                return;
                            }
                            // The kill runs asynchronously. This immediate refresh may still list
                            // the process, and killProcess triggers another refresh if the kill
                            // succeeds.
                            killProcess(processItem.processName, processItem.pid);
                            scheduleRefresh();
                        }
                    });

                    // Process rows are the only rows that show the secondary button, so it is made
                    // visible and given its text here.
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText(R.string.mmp_debug_crash_web_view);
                    holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "eb8bba2bb3d2a08101abddb5597768b0", 4611686018427387906L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "eb8bba2bb3d2a08101abddb5597768b0");
                                return;
                            }
                            // Resolved again at click time from the row's name. A non-MMP process
                            // has no MMPProcess, and only a toast is shown.
                            MMPProcess processObj = MMPProcess.getProcessByName(processItem.processName);
                            if (processObj == null) {
                                ToastUtils.showLong("Process is null");
                                return;
                            }
                            // Hands a new task to executeIn with the target process. The task's
                            // own body decides what happens there.
                            new CrashWebViewTask().executeIn(processObj);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Caches the four child views of a row so that a rebind does not look them up again.
         */
        private class ViewHolder {
            public static ChangeQuickRedirect patchRedirect;
            public TextView titleView;
            public TextView summaryView;
            public Button primaryButton;
            public Button secondaryButton;
        }
    }

    /**
     * A static nested class, so it carries no reference to the activity. Its only work is in
     * doInProcess.
     */
    public static class CrashWebViewTask extends IPCTask<Void, Void> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Void doInProcess(Void... vo) throws Exception {
            if (PatchProxy.isSupport(new Object[]{vo}, this, patchRedirect, false, "0243768b034749d5978d21d1b8499cf4", 4611686018427387904L)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{vo}, this, patchRedirect, false, "0243768b034749d5978d21d1b8499cf4");
            }
            // The WebView is used on the UI thread, so the work is posted there. doInProcess
            // returns before the work runs.
            ExecutorUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c840ea9f7fe2acc95bc2b4476190259b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c840ea9f7fe2acc95bc2b4476190259b");
                        return;
                    }
                    // Takes the engines in the registry of the process where this code runs. With
                    // none, it only shows a toast.
                    Collection<AppEngineContext> allEngineMap = EngineRegistry.getAllEngines().values();
                    if (allEngineMap.isEmpty()) {
                        ToastUtils.showLong("no running app in target process, cannot mock a crash");
                    } else {
                        try {
                            // Uses whichever engine the values collection returns first. Which one
                            // that is depends on the registry's map.
                            AppEngineContext engine = allEngineMap.iterator().next();
                            engine.webViewCache.get(MMPEnvHelper.getContext()).loadUrl("chrome://crash");
                            ToastUtils.showLong("WebView will crash");
                        } catch (Exception e) {
                            // Any failure in fetching or loading is shown as a toast instead of
                            // being thrown.
                            ToastUtils.showLong(e.toString());
                        }
                    }
                }
            });
            // Always returns null. Success or failure is reported only through the toasts above,
            // after this method has returned.
            return null;
        }
    }
}
