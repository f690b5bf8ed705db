/*
 * Developer settings screen. It toggles request mocking and simulated navigation, picks one of
 * four API hosts, opens H5 pages in a web view, and starts a QR scan whose result either opens a
 * page or registers a mock. The switches and the host index are stored in two PreferenceStore
 * namespaces, "com.meituan.taxi.android.debug" and "taxipreference", and initViews reads them back
 * on create. Confirming a host clears the network cache, registers push again, stops status
 * polling, clears the login state and returns to the login screen. Moving to or from the fourth
 * host also kills the push service process and this process after a short delay. Up to five
 * recently opened H5 URLs are kept as one joined string and offered as autocomplete suggestions.
 */
package com.meituan.taxi.android.ui.dev;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import android.os.Handler;
import android.os.Looper;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.banma.permission.PermissionListener;
import com.meituan.banma.permission.PermissionManager;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.dev.core.network.QcsNVAppMockManager;
import com.meituan.taxi.android.push.register.PushRegister;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.push.handlers.other.StatusPushHandler;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.taxi.android.ui.login.DynamicLoginActivity;
import com.meituan.taxi.android.ui.webview.WebViewActivity;
import com.meituan.taxi.android.ui.widget.AutoCompleteTextViewWithClearButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DevActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method passes its arguments
     * to PatchProxy.accessDispatch or accessDispatchVoid and skips its own body. Each anonymous
     * listener below declares its own field with the same role.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RadioGroup radioGroup;
    private AutoCompleteTextViewWithClearButton addressInput;
    /**
     * Recent H5 URLs, oldest first. initViews replaces this list with the one from loadH5Urls, and
     * saveH5Url appends to it and persists it.
     */
    private List<String> h5Urls = new LinkedList<>();

    /**
     * Asks for the camera permission and, once it is granted, starts the scanner for a result with
     * requestCode. onActivityResult uses that code to choose what happens to the scanned text: 1
     * opens it as an H5 page and 2 registers a mock.
     */
    private void requestCameraForScan(final int requestCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 8037)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 8037);
        } else {
            PermissionManager.with(this).permission("android.permission.CAMERA").callback(new PermissionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // A denial or a cancel leaves the screen unchanged, and no scan starts.
                @Override
                public void onDenied(int i, List<String> list) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onGranted(int i, List<String> list) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8026)) {
                        try {
                            // The scanner library is reached only by reflection, so this class has
                            // no compile-time dependency on it. Its display setup is invoked
                            // statically, with a null receiver, before CaptureActivity is opened.
                            // Any exception, including a missing class, is swallowed and no scan
                            // starts.
                            Class.forName("com.uuzuche.lib_zxing.activity.ZXingLibrary").getDeclaredMethod("initDisplayOpinion", new Class[]{Context.class}).invoke(null, new Object[]{DevActivity.this});
                            Intent intent = new Intent(DevActivity.this, Class.forName("com.uuzuche.lib_zxing.activity.CaptureActivity"));
                            DevActivity.this.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8026);
                    }
                }
            }).request();
        }
    }

    /**
     * Adds str to the history unless it is empty or already present. Once more than five entries
     * are held, the oldest is evicted, and the whole list is rewritten into "h5_urls" joined with
     * "&&&&==&&&&". Example: with five URLs stored, saving a sixth makes six, index 0 is removed,
     * and five are written. A repeated URL is neither moved nor saved again.
     */
    private void saveH5Url(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 8035)) {
            PatchProxy.accessDispatchVoid(new Object[]{str}, this, changeQuickRedirect, false, 8035);
        } else if (!TextUtils.isEmpty(str) && !this.h5Urls.contains(str)) {
            this.h5Urls.add(str);
            if (this.h5Urls.size() > 5) {
                this.h5Urls.remove(0);
            }
            // get(0) always exists here, because str was just added to the list.
            StringBuilder sb = new StringBuilder();
            sb.append(this.h5Urls.get(0));
            for (int i = 1; i < this.h5Urls.size(); i++) {
                sb.append("&&&&==&&&&").append(this.h5Urls.get(i));
            }
            PreferenceStore.getInstance("com.meituan.taxi.android.debug").putString("h5_urls", sb.toString());
        }
    }

    /**
     * Binds each control to its stored state. The mock box uses "enable_mock" in the debug store,
     * the navigation box uses "enable_simulate_navigation" in "taxipreference", and the radio
     * group uses "api_host_type", which defaults to 0.
     */
    private void initViews() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8030)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8030);
            return;
        }
        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_open_mock);
        checkBox.setChecked(PreferenceStore.getInstance("com.meituan.taxi.android.debug").getBoolean("enable_mock", false));
        // The listener is attached after setChecked. Restoring the stored value therefore does not
        // call onCheckedChanged, which would write the flag back and clear the network cache.
        checkBox.setOnCheckedChangeListener(this);
        CheckBox checkBox2 = (CheckBox) findViewById(R.id.cb_enable_simulate_navigation);
        checkBox2.setChecked(PreferenceStore.getInstance("taxipreference").getBoolean("enable_simulate_navigation", false));
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{compoundButton, Boolean.valueOf(z)}, this, changeQuickRedirect, false, 8027)) {
                    // This only persists the flag. Unlike the mock switch, it does not clear the
                    // network cache.
                    PreferenceStore.getInstance("taxipreference").putBoolean("enable_simulate_navigation", z);
                } else {
                    PatchProxy.accessDispatchVoid(new Object[]{compoundButton, Boolean.valueOf(z)}, this, changeQuickRedirect, false, 8027);
                }
            }
        });
        this.radioGroup = (RadioGroup) findViewById(R.id.rg_switch_api);
        // The stored value is a child position in the group, the same value the confirm button
        // writes from indexOfChild. Child 3 is the host whose selection triggers a process
        // restart.
        int a = PreferenceStore.getInstance("taxipreference").getInt("api_host_type", 0);
        ((RadioButton) this.radioGroup.getChildAt(a)).setChecked(true);
        ((RadioButton) this.radioGroup.getChildAt(0)).append(":http://api.dev.example/");
        ((RadioButton) this.radioGroup.getChildAt(1)).append(":http://api.test.example/");
        ((RadioButton) this.radioGroup.getChildAt(2)).append(":http://api.stage.example/");
        ((RadioButton) this.radioGroup.getChildAt(3)).append(":https://api.prod.example/");
        this.addressInput = (AutoCompleteTextViewWithClearButton) findViewById(R.id.auto_et_h5_address);
        this.h5Urls = loadH5Urls();
        if (!this.h5Urls.isEmpty()) {
            // The adapter is attached only when stored history exists. Each URL is shown in the
            // list item layout's text view.
            this.addressInput.setAdapter(new ArrayAdapter<>(this, R.layout.dev_listitem_phone_number, R.id.tv_phone_item, this.h5Urls));
        }
    }

    /**
     * Runs killProcesses on the main thread 500 ms later. By then onClick has already started the
     * login screen and called finish, because that handler continues synchronously on the same
     * thread.
     */
    private void scheduleRestart() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8032)) {
            new Handler(Looper.getMainLooper()).postDelayed(this::killProcesses, TimeUnit.MILLISECONDS.toMillis(500));
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8032);
        }
    }

    /**
     * Scans the running app processes for the push service process name and returns its pid.
     * Returns 0 when no process with that name is listed.
     */
    private int findPushServicePid() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8033)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8033)).intValue();
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
        for (int i = 0; i < runningAppProcesses.size(); i++) {
            if (runningAppProcesses.get(i).processName.equals("com.meituan.qcs.r.android:dppushservice")) {
                return runningAppProcesses.get(i).pid;
            }
        }
        return 0;
    }

    /**
     * Kills the push service process first and this process second. Killing this process ends
     * execution, so nothing after the second call runs.
     */
    final void killProcesses() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8040)) {
            Process.killProcess(findPushServicePid());
            Process.killProcess(Process.myPid());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8040);
    }

    /**
     * Reads the joined history back and splits it on the same separator that saveH5Url writes. A
     * missing or empty value gives an empty list.
     */
    private List<String> loadH5Urls() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8034)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8034);
        }
        String a = PreferenceStore.getInstance("com.meituan.taxi.android.debug").getString("h5_urls", "");
        if (TextUtils.isEmpty(a)) {
            return new ArrayList(1);
        }
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, a.split("&&&&==&&&&"));
        return arrayList;
    }

    /**
     * Opens the typed address in the web view and then records it in the history. Nothing happens
     * when the field is empty.
     */
    private void openH5Debug() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8036)) {
            if (!TextUtils.isEmpty(this.addressInput.getText())) {
                String obj = this.addressInput.getText().toString();
                WebViewActivity.startWebView(this, obj);
                saveH5Url(obj);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8036);
    }

    @Override
    public void configureToolbar(TitleBar titleBar) {
        // Keeps the base toolbar setup and adds this screen's title and a back button.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 8029)) {
            super.configureToolbar(titleBar);
            titleBar.setTitle(R.string.dev_title).setBackEnabled(true);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{titleBar}, this, changeQuickRedirect, false, 8029);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 8038)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 8038);
            return;
        }
        // Only results with RESULT_OK (-1) and non-null data are read. A missing "result_type"
        // counts as 2 and shows the parse-failure toast. Type 1 carries the scanned text in
        // "result_string".
        super.onActivityResult(i, i2, intent);
        if (i2 == -1 && intent != null) {
            int intExtra = intent.getIntExtra("result_type", 2);
            if (intExtra == 1) {
                String stringExtra = intent.getStringExtra("result_string");
                // These request codes are the ones onClick passes to requestCameraForScan. Any
                // other code is ignored.
                switch (i) {
                    case 1:
                        WebViewActivity.startWebView(this, stringExtra);
                        saveH5Url(stringExtra);
                        return;
                    case 2:
                        QcsNVAppMockManager.getIns().scanCodeRegisterMock(stringExtra, this);
                        return;
                    default:
                        return;
                }
            } else if (intExtra == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Reached only from the mock checkbox, because the navigation box has its own listener.
        // Persists the mock flag and then clears the network service cache.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{compoundButton, Boolean.valueOf(z)}, this, changeQuickRedirect, false, 8039)) {
            PreferenceStore.getInstance("com.meituan.taxi.android.debug").putBoolean("enable_mock", z);
            NetworkServiceSingleton.getInstance().clearCache();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{compoundButton, Boolean.valueOf(z)}, this, changeQuickRedirect, false, 8039);
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8031)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 8031);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_start_scan_code:
                requestCameraForScan(1);
                return;
            case R.id.btn_register_mock:
                requestCameraForScan(2);
                return;
            case R.id.btn_start_h5_debug:
                openH5Debug();
                return;
            case R.id.btn_confirm:
                // The position of the checked button in the group becomes the new host index. The
                // previous index is read before it is overwritten, so a move either to or from
                // index 3 can be detected.
                int checkedRadioButtonId = this.radioGroup.getCheckedRadioButtonId();
                View findViewById = this.radioGroup.findViewById(checkedRadioButtonId);
                int indexOfChild = this.radioGroup.indexOfChild(findViewById);
                int a = PreferenceStore.getInstance("taxipreference").getInt("api_host_type", 0);
                PreferenceStore.getInstance("taxipreference").putInt("api_host_type", indexOfChild);
                // After the switch, the network cache is cleared, push is registered again, status
                // polling stops and the login state is cleared. The user then lands on the login
                // screen.
                NetworkServiceSingleton.getInstance().clearCache();
                PushRegister.register(getApplicationContext());
                StatusPushHandler.getInstance().stopPolling();
                AccountManager.getInstance().clearLoginState();
                // switching to or from the production host restarts the processes
                if (indexOfChild == 3 || a == 3) {
                    scheduleRestart();
                }
                DynamicLoginActivity.start(this);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 8028)) {
            super.onCreate(bundle);
            // The layout has to be inflated before initViews looks up its views by id.
            setContentView(R.layout.activity_dev);
            initViews();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 8028);
    }
}
