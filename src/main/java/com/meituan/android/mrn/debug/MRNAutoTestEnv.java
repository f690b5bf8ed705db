/*
 * Applies automated-test settings that arrive as Intent extras, and reports test state back.
 * applyEnv is the entry point. It handles each recognised extra on its own: it writes debug and
 * A/B preferences, saves per-bundle Horn overrides to a serialized cache file, and remembers a
 * collector task id. It also defers bundle-list updates and bundle locking until MRNBundleManager
 * reaches the needed initialization stage. The static bundles list set by setBundleList is what
 * isBundleAvailable checks, and the stored task id gates reportLoadedBundles, which posts the JS
 * bundles loaded in the current React context. Failures are logged and, on two build flavors only,
 * also shown as toasts on the main thread.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.monitoring;
import com.meituan.android.cipstorage.orderGoing;
import com.meituan.android.mrn.common.MRNPreferences;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.engine.EvaTestUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.BundleUpdateManager;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * All state is static and shared by every caller; reportLoadedBundles, setBundleList and
 * isBundleAvailable synchronize on the class, so the bundles list and the lazily built client are
 * read and written under one lock.
 */
public class MRNAutoTestEnv {
    private static final String TAG = "MRNAutoTestUtils";
    /**
     * Empty or null turns reportLoadedBundles into a no-op; applyEnv sets it from the
     * evn_get_local_mrn_bundle_list extra.
     */
    private static String taskId; // 收集器task_id
    /**
     * Built by the first reportLoadedBundles call that gets past its guards, then reused by later
     * calls.
     */
    private static OkHttpClient httpClient; // okHttp
    private static final int CONNECT_TIMEOUT_MS = 60_000;
    private static final int READ_TIMEOUT_MS = 20_000;
    /**
     * Each setBundleList call replaces it wholesale; it is null before that, or when the JSON has
     * no bundles field, and isBundleAvailable then answers false.
     */
    private static List<ResponseBundle> bundles; // 通过 intent 下发的 bundle 列表

    /**
     * Public wrapper that only forwards; the bundle-locking subscriber uses it for success
     * messages.
     */
    public static void logAndToast(Context context, String tag, String message) {
        logAndToast2(context, tag, message);
    }

    /**
     * Always logs; the toast appears only when the configured flavor is one of the two test
     * flavors, so other builds get the log line alone.
     */
    private static void logAndToast2(Context context, String tag,  String message) {
        // 打印日志
        FLog.b(tag, message);

        // 仅测试环境弹出提示
        String activeFlavor = MRNConfig.getInstance().getFlavor();
        if ("meituaninternaltest".equals(activeFlavor) ||
                "Android".equals(activeFlavor)) {

            // 到UI 线程弹出
            Handler handler = new Handler(Looper.getMainLooper());
            // Toasts must be created on a thread with a Looper, so the work is posted to the main
            // thread instead of running on the caller's thread, which may be a background worker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The application context keeps the toast from holding the caller's Activity;
                    // the text reads as "tag: message".
                    Toast toast = Toast.makeText(context.getApplicationContext(), String.format("%s: %s", tag, message), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    /**
     * Same flavor gate and main-thread posting as logAndToast2, but the throwable goes to the log
     * and its message goes into a longer toast.
     */
    private static void logAndToastError(final Context context, final String tag, final String message, final Throwable throwable) {
        // 打印日志
        FLog.e(tag, message, throwable);

        // 仅测试环境弹出提示
        String activeFlavor = MRNConfig.getInstance().getFlavor();
        if ("meituaninternaltest".equals(activeFlavor) ||
                "Android".equals(activeFlavor)) {

            // 到UI 线程弹出
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // String.format renders a null message as the text null, so a throwable
                    // without a message shows as "msg (null)".
                    String messageWithError = String.format("%s (%s)", message, throwable.getMessage());
                    Toast toast = Toast.makeText(context.getApplicationContext(), String.format("%s: %s", tag, messageWithError), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }
    }

    /**
     * Reads the bundle's existing Horn config, replaces its customer entry, and writes the whole
     * map back into the hornTest directory, which readHornConfig then prefers over the horn
     * directory.
     */
    public static void saveCustomerConfig(Context context, String bundleName, String dicAsString) {
        Map<String, String> localConfig = loadConfig(context, bundleName);

        // Null comes back only for a null bundle name; a missing or unreadable file gives an empty
        // map, so the saved file then holds just the customer key.
        if (localConfig == null) {
            return;
        }

        // Newlines are stripped so the stored value is a single line; "{\n"a":1\n}" becomes
        // "{"a":1}".
        dicAsString = dicAsString.replaceAll("\n", "");

        localConfig.put("customer", dicAsString);
        writeHornConfig(context, localConfig, bundleName);
    }

    /**
     * Despite the annotation, null is checked and answered with null; an exception escaping
     * readHornConfig is printed and also yields null.
     */
    public static Map<String, String> loadConfig(Context context, @NonNull String bundleName) {
        if (bundleName == null) {
            return null;
        }

        Map<String, String> config = null;
        try {

            config = readHornConfig(context, bundleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * File layout, shared with writeHornConfig: a UTF app version string, an int entry count, then
     * each key followed by its value as serialized objects.
     */
    private static Map<String, String> readHornConfig(Context context, String bundleName) {
        if (context == null) {
            return new HashMap<>();
        }

        if (TextUtils.isEmpty(bundleName)) {
            return new HashMap<>();
        }

        Map<String, String> config = new HashMap<>();

        ObjectInputStream input = null;
        try {
            File configFile = getHornConfigFile(context, bundleName);
            // When neither candidate file exists, an empty map is returned, not null.
            if (!configFile.exists()) {
                return new HashMap<>();
            }

            input = new ObjectInputStream(new FileInputStream(configFile));

            // skip app version, then read config size.
            input.readUTF();
            // The version header is read and thrown away, so a file written under another app
            // version is still accepted.
            int configSize = input.readInt();

            // read all key value.
            for (int i = 0; i < configSize * 2; i += 2) {
                // The index steps by two up to twice the count, giving exactly configSize pairs; a
                // count of 3 runs with i = 0, 2, 4 and reads six objects.
                config.put((String) input.readObject(), (String) input.readObject());
            }
        } catch (Throwable e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        // Any failure mid-read, including an invalid bundle name from getHornConfigFile, is
        // swallowed, and the entries read so far are returned, possibly none.
        return config;
    }

    /**
     * Prefers the hornTest file written by writeHornConfig. When that file is absent, it returns
     * the path inside the horn directory whether or not that file exists, so callers still check
     * exists().
     */
    private static File getHornConfigFile(Context context, String bundleName) {
        File testDir = new File(context.getCacheDir() + "/hornTest");
        File file = new File(testDir, "final_horn_config_" + bundleName);
        // Rejects names that resolve outside the directory; a bundle name of ../x canonicalizes to
        // cache/x and fails the prefix test.
        if (!isInsideDir(testDir, file)) {
            throw new IllegalArgumentException("invalid bundle name: " + bundleName);
        }
        if (file.exists()) {
            return file;
        } else {
            File hornDir = new File(context.getCacheDir() + "/horn");
            File hornFile = new File(hornDir, "final_horn_config_" + bundleName);
            if (!isInsideDir(hornDir, hornFile)) {
                throw new IllegalArgumentException("invalid bundle name: " + bundleName);
            }
            return hornFile;
        }
    }

    /**
     * Canonical paths resolve .. segments and symlinks before the check, and the separator
     * appended to the base stops a sibling such as cache/hornTestX from matching cache/hornTest. A
     * canonicalization error counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes only to the hornTest directory, never to horn, and silently does nothing for an empty
     * name, a null map or a path outside that directory.
     */
    private static void writeHornConfig(Context context, @Nullable Map<String, String> config, String bundleName) {
        ObjectOutputStream output = null;
        try {
            if (TextUtils.isEmpty(bundleName)) {
                return;
            }
            if (config == null) {
                return;
            }

            File configDir = new File(context.getCacheDir() + "/hornTest");
            File configFile = new File(configDir, "final_horn_config_" + bundleName);
            if (!isInsideDir(configDir, configFile)) {
                return;
            }
            // The old file is deleted and recreated so the new stream starts from an empty file;
            // mkdirs creates hornTest on first use.
            if (configFile.exists()) {
                configFile.delete();
            }
            configFile.getParentFile().mkdirs();
            configFile.createNewFile();

            output = new ObjectOutputStream(new FileOutputStream(configFile));
            // Header order must match readHornConfig: version first, then the count, then the
            // pairs.
            output.writeUTF(getAppVersion(context));

            // record config size.
            output.writeInt(config.size());

            for (Map.Entry<String, String> item : config.entrySet()) {
                // write key value.
                output.writeObject(item.getKey());
                output.writeObject(item.getValue());
            }

            // Errors are only printed; a partly written file is later read by readHornConfig as
            // far as it goes.
            output.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the installed versionName, or an empty string for a null context or a failed lookup;
     * it only fills the file header.
     */
    private static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Throwable e) {
        }

        return version;
    }

    /**
     * Sends nothing when the global host switch is on, the manager is null, or no task id has
     * arrived through applyEnv.
     */
    public static synchronized void reportLoadedBundles(ReactInstanceManager instanceManager) {
        // 开关开启、instanceManager 为空或 taskId 不存在时不上报
        if (BundleHostConfig.isGlobalHostEnabled() || instanceManager == null || TextUtils.isEmpty(taskId)) {
            return;
        }
        // One-time lazy construction; the class lock stops concurrent callers from building two
        // clients.
        if (httpClient == null) {
            httpClient =new OkHttpClient();
            OkHttpTrafficHook.hook(httpClient);
            httpClient.a(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            httpClient.b(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            httpClient.c(0, TimeUnit.MILLISECONDS);
        }
        try {

            JSONObject result = new JSONObject();

            result.put("task_id", taskId);
            JSONArray bundlesInfo = new JSONArray();

            // Without a current React context or a CatalystInstanceImpl, the request still goes
            // out with an empty bundles array.
            if (instanceManager.getCurrentReactContext() != null
                    && instanceManager.getCurrentReactContext().getCatalystInstance() instanceof CatalystInstanceImpl) {
                List<String> list = instanceManager.getCurrentReactContext().getCatalystInstance().getLoadedJSList();
                if (list != null && list.size() > 0) {
                    for (String url : list) {
                        // A URL ending in mrn/assets/rn_foo_bar_1.2.3/index.js gives
                        // rn_foo_bar_1.2.3; splitting at the last underscore yields name
                        // rn_foo_bar and version 1.2.3, so underscores inside the name survive.
                        String bundleAndVer = url.split("mrn/assets/")[1].split("/index.js")[0];
                        // A URL without mrn/assets/ or without any underscore throws on these
                        // lines, and the outer catch then drops the whole report, not just that
                        // entry.
                        int splitIndex = bundleAndVer.lastIndexOf("_");
                        //切割出bundleName与bundleVersion
                        String bundleName = bundleAndVer.substring(0, splitIndex);
                        String bundleVersion = bundleAndVer.substring(splitIndex + 1);

                        JSONObject bundle = new JSONObject();
                        bundle.put("bundleName", bundleName);
                        bundle.put("bundleVersion", bundleVersion);
                        bundlesInfo.put(bundle);
                    }
                }
            }

            // Payload shape: {"task_id": ..., "bundles": [{"bundleName": ..., "bundleVersion":
            // ...}]}.
            result.put("bundles", bundlesInfo);
            Request request = new Request.Builder()
                    .a("http://203.0.113.204:8001/callbackBundleList")
                    .a(RequestBody.create(MediaType.parse("application/json"), result.toString()))
                    .d();

            // Sent asynchronously; both callbacks ignore the outcome, so the caller never learns
            // whether the collector got the list.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request failedRequest, IOException ioException) {
                    // do nothing.
                }

                @Override
                public void onResponse(Response response) {
                    // do nothing.
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    /**
     * Expects a JSON object whose bundles field is an array of ResponseBundle; a missing field
     * leaves bundles null. Malformed or non-object input throws to the caller, and the deferred
     * runnable in applyEnv catches and reports it.
     */
    public static synchronized void setBundleList(String bundleInfoJson) {
        if (TextUtils.isEmpty(bundleInfoJson)) {
            return;
        }
        JsonElement resObj = new JsonParser().parse(bundleInfoJson);
        bundles = new Gson().fromJson(resObj.getAsJsonObject().get("bundles"),
                new TypeToken<List<ResponseBundle>>() {
                }.getType());

        // Only a non-empty list goes to BundleUpdateManager, but the stored list is replaced
        // either way.
        if (bundles != null && bundles.size() > 0) {
            BundleUpdateManager.getInstance().update(bundles);
        }
    }

    /**
     * Exact, case-sensitive match on both name and version against the list from the last
     * setBundleList call; empty arguments or no list give false, and null entries are skipped.
     */
    public static synchronized boolean isBundleAvailable(String bundleName, String bundleVersion) {
        if (bundles != null && bundles.size() > 0 && !TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(bundleVersion)) {
            for (ResponseBundle bundle : bundles) {
                if (bundle != null && TextUtils.equals(bundleName,bundle.name) && TextUtils.equals(bundleVersion,bundle.version)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Public entry for error reporting, with the same behavior as logAndToastError.
     */
    public static void reportError(Context context, String tag, String message, Throwable throwable) {
        logAndToastError(context, tag, message, throwable);
    }

    /**
     * Only bundle locking is driven from here, and it reads the env_lock_mrn_bundle extra.
     */
    public static void handleIntent(Context context, Intent intent) {
        // 自动锁定 bundle
        lockBundles(context, intent);
    }

    /**
     * Holder for one entry of a lock request; lockBundles fills it with name, version and a flag
     * that is true for the production list.
     */
    private static class BundleSpec<X, Y, Z> {
        public X name;
        public Y version;
        public Z prod;

        public BundleSpec(X x, Y y, Z z) {
            this.name = x;
            this.version = y;
            this.prod = z;
        }
    }

    /**
     * Each extra is handled on its own and in this order, so one intent can set several options.
     * The last two steps only schedule work that runs once MRNBundleManager reaches the matching
     * initialization stage. An exception thrown synchronously skips the remaining steps and is
     * reported.
     */
    public static void applyEnv(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {

            // Mrn debug 模式
            if (intent.hasExtra("env_mrnDebug")) {
                String debugValue = intent.getStringExtra("env_mrnDebug");
                // Only the exact string 1 enables the debug kit; any other value, including a
                // missing string, stores false.
                boolean isDebug = TextUtils.equals(debugValue, "1");
                MRNPreferences.put(context, "mrn_debug_kit", isDebug);
            }

            // 自定义EVA_TEST实验配置
            if (intent.hasExtra("env_mrnEvaTest")) {
                if ("1".equals(intent.getStringExtra("env_mrnEvaTest"))) {
                    try {
                        EvaTestUtils.enable(context);
                    }catch(Throwable t){
                    }
                }
            }

            // 自定义AB Test实验配置
            if (intent.hasExtra("env_abtest")) {
                String abtestString = intent.getStringExtra("env_abtest");
                HashMap<String, String> abTest = new HashMap<>();
                if (TextUtils.isEmpty(abtestString) == false) {
                    // Format is comma-separated key:value pairs, so "a:1,b:2" gives {a=1, b=2}.
                    // "c:" splits into one part and "d:1:2" into three, so both are dropped, as
                    // are pairs with an empty key or value.
                    String[] abTestList = abtestString.split(",");
                    if (abTestList.length > 0) {
                        for (String experiment : abTestList) {
                            String[] number = experiment.split(":");
                            if (number.length > 0 && number.length == 2) {
                                String key = number[0];
                                String value = number[1];
                                if (TextUtils.isEmpty(key) == false && TextUtils.isEmpty(value) == false) {
                                    abTest.put(key, value);
                                }
                            }
                        }
                    }
                }
                // Nothing is written unless at least one pair survived; the switcher is set to 1
                // and the map is stored as JSON, both with "status" as the last argument.
                if (abTest.size() > 0) {
                    try {
                        monitoring monitoring = com.meituan.android.cipstorage.monitoring.from(orderGoing.getConfig(context,"mtplatform_status", 1));
                        monitoring.setInteger("abtestv2_setting_switcher_pref", 1, "status");
                        monitoring.setString("abtestv2_dev_config_pref", new Gson().toJson(abTest), "status");
                    }catch(JsonParseException e){
                    }
                }
            }

            // horn 自定义key value
            if (intent.hasExtra("env_hornDic")) {


                // 获取horn dic 字符串
                String dicAsString = intent.getStringExtra("env_hornDic");
                if (!TextUtils.isEmpty(dicAsString)) {

                    try {
                        Gson gson = new Gson();
                        // Gson reads JSON numbers in an Object-typed map as Double, so
                        // re-serializing turns 1 into 1.0 in the stored value.
                        Map<String, Object> dic = gson.fromJson(dicAsString, new TypeToken<Map<String, Object>>() {
                        }.getType());

                        // 当且仅当 dic 的 entry 个数为 1 生效
                        if (dic != null && dic.size() == 1) {
                            for (Map.Entry<String, Object> entry : dic.entrySet()) {
                                saveCustomerConfig(context.getApplicationContext(), entry.getKey(), gson.toJson(entry.getValue()));
                            }
                        }

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }

            // 自动化测试收集器
            if (intent.hasExtra("evn_get_local_mrn_bundle_list")) {
                // Kept for later reportLoadedBundles calls; an empty value turns reporting off
                // again.
                taskId = intent.getStringExtra("evn_get_local_mrn_bundle_list");
            }

            // 指定 bundle 列表，交给更新模块
            if (intent.hasExtra("env_bundles") && !TextUtils.isEmpty(intent.getStringExtra("env_bundles"))) {
                final String bundleList = intent.getStringExtra("env_bundles");
                if (TextUtils.isEmpty(bundleList)) {
                    return;
                }
                final MRNBundleManager bundleManager = MRNBundleManager.createInstance(context.getApplicationContext());
                // Waits for business initialization before handing the list to the update manager;
                // exceptions are caught inside the runnable because they no longer reach the outer
                // catch.
                bundleManager.executeWhenBusinessInitialized(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setBundleList(bundleList);
                        } catch (Exception e) {
                            logAndToastError(context, TAG, "MRN自动化测试运行失败", e);
                        }
                    }
                });
            }

            // 自动化测试环境
            if (intent.hasExtra("env_lock_mrn_bundle")) {
                // 等 MRNBundleManager 基础初始化完成后再锁定 bundle
                final MRNBundleManager bundleManager = MRNBundleManager.createInstance(context.getApplicationContext());
                // Locking waits only for base initialization, and the runnable uses the captured
                // context and intent when it runs.
                bundleManager.executeWhenBaseInitialized(new Runnable() {
                    @Override
                    public void run() {
                        handleIntent(context, intent);
                    }
                });
            }

        } catch (Exception e) {
            // 任何异常不影响RN 正常运行
            logAndToastError(context, TAG, "MRN自动化测试运行失败", e);
        }
    }

    /**
     * Test-list entries are queued before production-list entries. A missing bundleName or version
     * key, or invalid JSON, raises JSONException and aborts before any lock starts.
     */
    private static void lockBundles(final Context context, Intent intent) {
        try {
            String lockMrnBundle = intent.getStringExtra("env_lock_mrn_bundle");
            JSONObject rootObj = new JSONObject(lockMrnBundle);
            List<BundleSpec<String, String, Boolean>> lockMrnBundleArr = new ArrayList<>();

            // 测试环境 bundle 列表
            JSONArray testEnvBundles = rootObj.optJSONArray("bundle_list_test_env");
            if (testEnvBundles != null) {
                for (int i = 0; i < testEnvBundles.length(); i++) {
                    JSONObject bundle = testEnvBundles.getJSONObject(i);
                    String bundleName = bundle.getString("bundleName");
                    String bundleVersion = bundle.getString("version");
                    lockMrnBundleArr.add(new BundleSpec<>(bundleName, bundleVersion, false));
                }
            }

            // 生产环境bundle 列表
            JSONArray prodEnvBundles = rootObj.optJSONArray("bundle_list_prod_env");
            if (prodEnvBundles != null) {
                for (int i = 0; i < prodEnvBundles.length(); i++) {
                    JSONObject bundle = prodEnvBundles.getJSONObject(i);
                    String bundleName = bundle.getString("bundleName");
                    String bundleVersion = bundle.getString("version");
                    lockMrnBundleArr.add(new BundleSpec<>(bundleName, bundleVersion, true));
                }
            }

            Observable<MRNBundle> observable = null;
            // Each spec becomes one lock Observable, with prod mapped to product and otherwise to
            // test; the first one seeds the chain and later ones are folded onto it in list order.
            for(BundleSpec<String, String, Boolean> eachSpec: lockMrnBundleArr) {
                Observable<MRNBundle> singleObservable = MRNTestUtils.lockBundle(
                        eachSpec.name,
                        eachSpec.version,
                        eachSpec.prod ? "product" : "test"
                );
                if (observable == null) {
                    observable = singleObservable;
                }else{
                    observable = observable.i(singleObservable);
                }
            }

            // With both lists absent or empty there is nothing to subscribe to, and no toast is
            // shown.
            if (observable == null) {
                return;
            }

            observable.d(Schedulers.e())
                    .b(new rx.d<MRNBundle>() {
                        @Override
                        public void onCompleted() {
                            logAndToast(context, TAG, "自动锁定 bundle 成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            reportError(context, TAG, "自动锁定 bundle: fail", e);
                        }

                        @Override
                        public void onNext(MRNBundle bundle) {
                            // One message per locked bundle; onCompleted adds a final success
                            // message, and onError goes through reportError instead.
                            String messageToShow = String.format("自动锁定 bundle 成功：%s(%s)", bundle.name, bundle.version);
                            logAndToast(context, TAG, messageToShow);
                        }
                    });
        } catch (JSONException e) {
            // Only format errors are caught here, so this toast is what a malformed lock request
            // produces.
            logAndToastError(context, TAG, "自动锁定 bundle: fail 格式错误", e);
        }
    }
}
