/*
 * Filters Dart exceptions raised inside the Flutter engine and forwards the rest to a
 * DartExceptionReporter. init must run first: it wires the engine's exception callback to report
 * and subscribes to a Horn config whose JSON can add system frame prefixes and innocent error
 * rules. report drops a record whose method was reported in the last two hours, one a config rule
 * marks innocent, or one with no named top page. Otherwise it tags the record with that page and
 * its module. ExceptionRecord also calls the singleton to ask whether a stack frame is a system
 * frame.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.exception_monitor;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.LruCache;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mtflutter.mt_flutter_route.config.RouteConfigProvider;
import com.sankuai.mtflutter.mt_flutter_route.container.ContainerManager;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.ModuleInfo;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.RouteMonitorHelper;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionMonitor {
    public static final String PUSH_TAG = "[PUSH]";
    public static final String POP_TAG = "[POP]";
    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();

    private DartExceptionReporter reporter;
    @NonNull
    private JSONObject config;
    /**
     * Last report time per record method, capped at 50 entries; the least recently used keys drop
     * out and may be reported again early.
     */
    private LruCache<String, Long> errorCache;
    private boolean initialized;

    public ExceptionMonitor() {
        this.config = new JSONObject();
        this.errorCache = new LruCache<>(50);
        this.initialized = false;
    }

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs once; later calls return at once even with other arguments. If the engine has no
     * FlutterJNI yet, no exception callback is installed, but the monitor is still marked
     * initialized.
     */
    public void init(@NonNull RouteConfigProvider provider, @NonNull ModuleInfo moduleInfo) {
        if (this.initialized) {
            return;
        }
        this.reporter = new DartExceptionReporter(provider, moduleInfo);
        FlutterJNI flutterJNI = RouteEngineManager.getInstance().getFlutterJni();
        if (flutterJNI != null) {
            flutterJNI.setExceptionCallback(new FlutterJNI.DartExceptionCallback() {
                @Override
                public void onExceptionReport(String message, String stack) {
                    // Nulls from the engine become empty strings because ExceptionRecord treats
                    // both fields as non-null.
                    if (message == null) {
                        message = "";
                    }
                    if (stack == null) {
                        stack = "";
                    }
                    ExceptionMonitor.this.report(ExceptionRecord.create(message, stack));
                }
            });
        }
        Horn.register("mtf_exception_filter", new HornCallback() {
            @Override
            public void onChanged(boolean isExist, String result) {
                // An absent or empty config keeps the previous rules. Invalid JSON is logged and
                // also keeps them.
                if (!isExist || TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    ExceptionMonitor.this.config = new JSONObject(result);
                } catch (JSONException e) {
                    RouteLogger.logError(e);
                }
            }
        });
        this.initialized = true;
    }

    /**
     * Frames from Flutter, Dart core and provider always count as system, and the config's
     * system_prefixes list adds more. Without that key the lookup throws, the exception is logged,
     * and any other frame counts as non-system.
     */
    public boolean isSystemFrame(@NonNull String file) {
        String[] prefixes = new String[]{"package:flutter/", "dart:", "package:provider/"};
        for (String prefix : prefixes) {
            if (file.startsWith(prefix)) {
                return true;
            }
        }
        try {
            JSONArray systemPrefixes = config.getJSONArray("system_prefixes");
            for (int i = 0; i < systemPrefixes.length(); i++) {
                String prefix = systemPrefixes.getString(i);
                if (file.startsWith(prefix)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            RouteLogger.logError(e);
        }
        return false;
    }

    public void report(@NonNull ExceptionRecord record) {
        if (!this.initialized) {
            return;
        }
        if (!shouldReport(record)) {
            return;
        }
        ContainerManager containerManager = RouteEngineManager.getInstance().getContainerManager();
        // Records are dropped when no page is on top or its name is empty.
        PageConfig pageConfig = containerManager.getTopPageConfig(null);
        if (pageConfig == null || TextUtils.isEmpty(pageConfig.pageName)) {
            return;
        }
        String modulePrefix = containerManager.resolveModuleName(pageConfig, RouteMonitorHelper.getModuleName());
        reporter.reportException(record, pageConfig.pageName, modulePrefix);
    }

    /**
     * Both lifecycle hooks do nothing before init.
     */
    public void flush() {
        if (this.initialized) {
            this.reporter.onForeground();
        }
    }

    public void resume() {
        if (this.initialized) {
            this.reporter.onBackground();
        }
    }

    /**
     * Suppression is keyed on record.method: an error in a given method reported at time t is
     * skipped until t + 7200000 ms, which is two hours. The time is stored only after the innocent
     * check passes, so innocent errors never open a window. All records that fell back to "Unknown
     * method" share one key.
     */
    private boolean shouldReport(@NonNull ExceptionRecord record) {
        Long timestamp = errorCache.get(record.method);
        if (timestamp != null && System.currentTimeMillis() - timestamp < 7200000) {
            return false;
        }
        if (isInnocent(record)) {
            return false;
        }
        errorCache.put(record.method, System.currentTimeMillis());
        return true;
    }

    /**
     * A rule block matches only when it sets at least one of library, error and stack and every
     * field it sets matches. library must equal errorType, error must be a substring of message,
     * and stack is a multiline regex that must be found in the stack. For example, {"error":
     * "SocketException"} marks any message containing that text innocent, while an empty block
     * never matches.
     */
    private boolean isInnocent(ExceptionRecord record) {
        try {
            JSONArray list = config.getJSONArray("innocent_errors");
            for (int i = 0; i < list.length(); i++) {
                JSONObject block = list.getJSONObject(i);
                boolean matched = false;
                if (block.has("library") && !block.isNull("library")) {
                    String library = block.getString("library");
                    if (!TextUtils.equals(record.errorType, library)) {
                        continue;
                    }
                    matched = true;
                }
                if (block.has("error") && !block.isNull("error")) {
                    String error = block.getString("error");
                    if (!record.message.contains(error)) {
                        continue;
                    }
                    matched = true;
                }
                if (block.has("stack") && !block.isNull("stack")) {
                    String stack = block.getString("stack");
                    Pattern pattern = Pattern.compile(stack, Pattern.MULTILINE);
                    Matcher matcher = pattern.matcher(record.stack);
                    if (!matcher.find()) {
                        continue;
                    }
                    matched = true;
                }
                if (matched) {
                    return true;
                }
            }
        } catch (JSONException e) {
            RouteLogger.logError(e);
        }
        return false;
    }

    /**
     * Builds a line of local time in yyyy-MM-dd HH:mm:ss form, then the tag and the message, and
     * hands it to the reporter's route event log.
     */
    public void logLine(@NonNull String tag, @NonNull String message) {
        String line = String.format("%s %s %s", DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString(), tag, message);
        reporter.addRouteEvent(line);

    }
}
