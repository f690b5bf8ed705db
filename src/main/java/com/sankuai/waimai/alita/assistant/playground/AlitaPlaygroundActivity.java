/*
 * Opens a JavaScript template from a URL and shows what it does in two console tabs. onCreate
 * takes the URL from the intent, builds the views, then has a TemplateUpdater fetch the package;
 * templateCallback hands each new package to renderTemplate, which evaluates its script through
 * AlitaPlatform, and evalCallback reports the outcome. templateId, set from the last result that
 * is not undefined, ties these steps to cleanup: the template under it is removed before each new
 * evaluation and in onDestroy. Output from AlitaLogger, downloads and evaluation all goes through
 * appendLog or appendNetworkLog, which post to the console view.
 */
package com.sankuai.waimai.alita.assistant.playground;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.LoadingToast;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaConsoleTab;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaConsoleView;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaHVScrollView;
import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;
import com.sankuai.waimai.alita.platform.AlitaPlatform;

import org.json.JSONObject;

public class AlitaPlaygroundActivity extends Activity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Intent extra key checked first for the template URL; the intent's data string is the
     * fallback.
     */
    public static final String EXTRA_URL = "alita_url";
    /**
     * Replaced with a fresh updater on every loadTemplate call, including re-renders from the
     * menu.
     */
    private TemplateUpdater templateLoader;
    private AlitaConsoleView consoleView;
    private AlitaHVScrollView scrollView;
    private String url = "";

    /**
     * Id reported by the last evaluation whose value was not undefined; null until then.
     */
    private String templateId;
    private boolean templateLoaded = false;

    /**
     * Apart from the patch check the constructor does nothing; all setup happens in onCreate.
     */
    public AlitaPlaygroundActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4e66dfc048225e432e3404f1be0e55a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4e66dfc048225e432e3404f1be0e55a");
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84d1b7bc325866d9d583f89d7a93d982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84d1b7bc325866d9d583f89d7a93d982");
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay above it.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.wm_page_alita_playground_main);

        // The extra wins when it is non-empty; otherwise the data string of the launching intent
        // is used.
        if (getIntent() != null) {
            url = getIntent().getStringExtra(EXTRA_URL);
            if (TextUtils.isEmpty(url)) {
                url = getIntent().getDataString();
            }
        }

        // With no URL the screen shows a toast and finishes without building views, loading or
        // registering the log listener, so consoleView stays null on that path.
        if (TextUtils.isEmpty(url)) {
            LoadingToast.makeText(this, "模版链接为空", -1).show();
            finish();
        } else {
            // Views are set up before loading because the template and log callbacks write to
            // consoleView.
            initViews();
            loadTemplate();

            // Registered only on this path; onDestroy removes it.
            AlitaLogger.addListener(logListener);
        }

    }

    /**
     * Starts a download of url through a new TemplateUpdater whose results arrive in
     * templateCallback; it runs at start and again for each re-render request.
     */
    private void loadTemplate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69760a9075b41a7df8aebed8ccf9484d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "69760a9075b41a7df8aebed8ccf9484d");
            return;
        }
        templateLoader = new TemplateUpdater(this, url);
        templateLoader.setListener(templateCallback);
        templateLoader.update();
    }

    /**
     * Looks up the console and scroll views and configures the toolbar: the back arrow finishes
     * the screen and menu clicks go to menuClickListener.
     */
    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "138ad1963398c8c3c3b078d6cb959de9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "138ad1963398c8c3c3b078d6cb959de9");
            return;
        }
        // Both views come from the layout set in onCreate, so this must run after setContentView.
        consoleView = findViewById(R.id.alita_auto_test_console);
        scrollView = findViewById(R.id.scroll_view);

        Toolbar toolbar = findViewById(R.id.alita_auto_test_toolbar);
        toolbar.setTitle("Alita Playground");
        toolbar.setNavigationIcon(R.drawable.mach_playground_ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ebf4e9ffba82979abba922b755597729", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ebf4e9ffba82979abba922b755597729");
                    return;
                }
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.alita_auto_playground_menu);
        toolbar.setOnMenuItemClickListener(menuClickListener);
    }

    /**
     * Receives download outcomes. A null package is logged to the network tab as unchanged and
     * nothing is rendered, while a new package is logged and rendered. An error with a throwable
     * shows its message in a toast; a null throwable is ignored.
     */
    private TemplateUpdater.TemplateListener templateCallback = new TemplateUpdater.TemplateListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onTemplateLoaded(@Nullable AlitaTemplateResponseParser.TemplatePackage pkg) {
            Object[] objArr = {pkg};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa846dd2f0f3301ac4d9292d4ad35cd1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aa846dd2f0f3301ac4d9292d4ad35cd1");
            } else if (pkg == null) {
                appendNetworkLog("template not modified since last download", -1426063361);
            } else {
                appendNetworkLog("download template success", -1426063361);
                templateLoaded = !templateLoaded;
                renderTemplate(pkg);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Object[] objArr = {throwable};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce8e441e825be4b0a15f5be0d2388d94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce8e441e825be4b0a15f5be0d2388d94");
            } else if (throwable != null) {
                LoadingToast.makeText(AlitaPlaygroundActivity.this, throwable.getMessage(), -1).show();
            }


        }
    };

    /**
     * Evaluates the package's JS content, with the result arriving in evalCallback; a null package
     * does nothing.
     */
    private void renderTemplate(AlitaTemplateResponseParser.TemplatePackage pkg) {
        Object[] objArr = {pkg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63c0f8d2c0757301d4e0966af225d10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63c0f8d2c0757301d4e0966af225d10d");
            return;
        }
        if (pkg == null) {
            return;
        }
        // The template recorded by the previous evaluation is removed by its id before the new
        // script runs, so each reload first drops the earlier one.
        if(templateId != null) {
            AlitaPlatform.getInstance().removeTemplate(templateId);
        }
        // Exceptions thrown synchronously by evaluate are written in red to the log tab; failures
        // reported later come through evalCallback.onError.
        try {
            AlitaPlatform.getInstance().evaluate(pkg.jsContent,null, evalCallback);

        } catch (Exception e) {
            // evaluation failures are shown in the console
            appendLog("计算错误: " + e.getLocalizedMessage(), Color.RED);
        }
    }

    /**
     * Reports evaluation outcomes to the log tab. A result whose value is the string undefined is
     * ignored and does not change templateId; any other result records its id for later removal
     * and logs its type and value. Errors are logged in red.
     */
    public JsEngineCallback evalCallback = new JsEngineCallback() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onResult(@Nullable String id, @Nullable AlitaJSValue result) {
            Object[] objArr = {id, result};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc839f33a7a611b177166c448bc6adec", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc839f33a7a611b177166c448bc6adec");
            } else {
                if ("undefined".equals(result.getValue())) {
                    return;
                }
                // The id is stored only here, so evaluations that return undefined leave any
                // earlier id in place, and the next render or onDestroy removes that earlier
                // template.
                templateId = id;
                appendLog("计算结果: " + result.getType() + " value: " + result.getValue(), -1);
            }
        }

        @Override
        public void onError(@Nullable Exception e) {
            Object[] objArr = {e};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a3e1e85a317ae1ceed780264b615f4ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a3e1e85a317ae1ceed780264b615f4ee");
            } else {
                appendLog("计算错误: " + e.getLocalizedMessage(), Color.RED);
            }
        }
    };


    /**
     * Stops receiving AlitaLogger output and removes the template recorded by the last evaluation,
     * if any.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25c7e2d15eec1f6b6d7d9f19013cace8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25c7e2d15eec1f6b6d7d9f19013cace8");
            return;
        }
        super.onDestroy();
        AlitaLogger.removeListener(logListener);
        if(templateId != null) {
            AlitaPlatform.getInstance().removeTemplate(templateId);
        }
    }

    /**
     * Routes every AlitaLogger message to the log tab: both onLog forms use the same color as
     * evaluation results, debug lines are green and warnings red. Active only between onCreate and
     * onDestroy.
     */
    public AlitaLogger.LogListener logListener = new AlitaLogger.LogListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onLog(String log) {
            Object[] objArr = {log};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e17a9525cf252327aec551b122f90f78", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e17a9525cf252327aec551b122f90f78");
            } else {
                appendLog(log, -1);
            }
        }

        @Override
        public void onLog(JSONObject userData) {
            Object[] objArr = {userData};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa86e15204a232f3974344f66b3a2bbc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa86e15204a232f3974344f66b3a2bbc");
            } else {
                // JSON user data is shown as its toString text.
                appendLog(userData.toString(), -1);
            }
        }

        @Override
        public void onDebug(String debug) {
            Object[] objArr = {debug};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1627d8c92c8a10dae92849a886ef5e1c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1627d8c92c8a10dae92849a886ef5e1c");
            } else {
                appendLog(debug, Color.GREEN);
            }
        }

        @Override
        public void onWarn(String warn) {
            Object[] objArr = {warn};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb5564d67156e6b679fcf4e22281fe18", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb5564d67156e6b679fcf4e22281fe18");
            } else {
                appendLog(warn, Color.RED);
            }
        }
    };

    /**
     * Writes the text to Logcat under the tag alita at error level, then posts the console write
     * to consoleView so it runs on the UI thread whichever thread delivered the message.
     */
    private void appendLog(String log, final int color) {
        Object[] objArr = {log, new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fdba9a9e832ade4f6d2f9ada6749afc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fdba9a9e832ade4f6d2f9ada6749afc7");
            return;
        }
        // Copied into a final local so the posted runnable can capture it.
        final String text = log;
        Log.e("alita", text);

        consoleView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a308dd48d64feda6f9897dbe9912c33d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a308dd48d64feda6f9897dbe9912c33d");
                    return;
                }
                consoleView.getConsole(AlitaConsoleTab.LOG).log(text, color, 1);
            }
        });
    }

    /**
     * Same as appendLog but the line goes to the network tab; used for download status.
     */
    private void appendNetworkLog(String log, final int color) {
        Object[] objArr = {log, new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee788ad882db534c36b3a605ee1e9e1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee788ad882db534c36b3a605ee1e9e1c");
            return;
        }
        final String text = log;
        Log.e("alita", text);

        consoleView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "76ec0124aa8992bf842791fcf6e11fc0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "76ec0124aa8992bf842791fcf6e11fc0");
                    return;
                }
                consoleView.getConsole(AlitaConsoleTab.NETWORK).log(text, color, 1);
            }
        });
    }

    /**
     * Empties both the log and network tabs, posted to the console view like the writes so it is
     * queued in order with them on the UI thread.
     */
    private void clearConsoles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81bc714d971547a208698e8f6d405104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81bc714d971547a208698e8f6d405104");
            return;
        }

        consoleView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "292745b567114760094e8a1aa43d8ed4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "292745b567114760094e8a1aa43d8ed4");
                    return;
                }
                // Both tabs are cleared inside one runnable, so no queued write can land between
                // the two clears.
                consoleView.getConsole(AlitaConsoleTab.LOG).clear();
                consoleView.getConsole(AlitaConsoleTab.NETWORK).clear();
            }
        });
    }

    /**
     * Handles toolbar menu items: the console item shows consoleView, re-render downloads the
     * template again, and delete clears both tabs. Re-render, delete and unknown items all return
     * false.
     */
    private Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Object[] objArr = {item};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54cc9ae503133659a394eda62d0be19b", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54cc9ae503133659a394eda62d0be19b")).booleanValue();
            } else if (item.getItemId() == R.id.action_enable_console) {
                // Returning true marks this click as consumed.
                consoleView.show();
                return true;
            } else if (item.getItemId() == R.id.action_re_render) {
                // Reloading goes through a new download, so if the updater reports a null package
                // nothing is evaluated again.
                loadTemplate();
            } else if (item.getItemId() == R.id.action_delete) {

                clearConsoles();
            }
            return false;
        }
    };
}
