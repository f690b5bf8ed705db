/*
 * Builds and starts MRN page intents for debug use, fetches a debug server's index config, and
 * keeps the local debug bundle current. Every page-opening entry point ends in startMRNIntent,
 * which turns biz, entry, component and extra parameters into an mrn_internal URI and starts a
 * container Activity. The debug-page entry points go through launchDebugActivity, which adds
 * details of the calling page or a target container before opening the fixed
 * mrn/mrn-debug/mrndebug page. fetchDebugConfig downloads a module description from a debug host,
 * loads its fonts and then opens that module on the UI thread through launchDebugModule.
 * checkDebugBundle and requestBundleUpdate ask the update service for the debug bundle and
 * download whatever it returns, throttled by a shared static timestamp.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.DataSource;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.config.ParamsProviderHolder;
import com.meituan.android.mrn.config.UpdateUrlProvider;
import com.meituan.android.mrn.container.ContainerDelegate;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MrnContainer;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.update.BundleUpdateListener;
import com.meituan.android.mrn.update.MRNCheckUpdateRequest;
import com.meituan.android.mrn.update.MRNCheckUpdateResponse;
import com.meituan.android.mrn.update.RequestBundleInfo;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.update.UpdateManager;
import com.meituan.android.mrn.utils.BundleConverter;
import com.meituan.android.mrn.utils.FontUtils;
import com.meituan.android.mrn.utils.MainThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * MRN debug 模式工具方法
 */
public final class MrnDebugLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DISABLE_ENGINE_REUSE_KEY = "mrn_disable_engine_reuse";

    /**
     * Thin public wrapper; launchDebugModule throws IllegalArgumentException on a null context or
     * empty module name, so those errors reach the caller.
     */
    public static void openDebugModule(Context context, Class activityClass, String moduleName, JSONObject params) {
        launchDebugModule(context, activityClass, moduleName, params);
    }

    /**
     * debug 模式的 open page 方法
     *
     * @param context   启动的上下文
     * @param biz       页面的 biz
     * @param entry     页面的 entry
     * @param component 页面的 mainComponentName
     * @param params    页面的 其他参数或页面需要的参数均放在这个 map 里
     */
    public static void openMRNPage(Context context, String biz, String entry, String component, Map<String, String> params) {
        // Passing a null activity class makes startMRNIntent fall back to MRNBaseActivity.
        openMRNPageWithClass(context, null, biz, entry, component, params);
    }

    /**
     * 指定当前页面使用的 activity class
     *
     * @param context       启动的上下文
     * @param activityClass 自定义 activity
     * @param biz           页面的 biz
     * @param entry         页面的 entry
     * @param component     页面的 mainComponentName
     * @param params        页面的 其他参数或页面需要的参数均放在这个 map 里
     */
    public static void openMRNPageWithClass(Context context, Class<? extends Activity> activityClass, String biz, String entry, String component, Map<String, String> params) {
        // No option extras are added, so the Intent carries only the URI data and, for
        // non-Activity contexts, the new-task flag.
        startMRNIntent(context, activityClass, biz, entry, component, params, null);
    }

    public static void startMRNIntent(Context context, Class<? extends Activity> activityClass, String biz, String entry, String component, Map<String, String> params, Bundle options) {
        if (context == null) {
            throw new IllegalArgumentException("context 参数不能为空");
        }
        // Explicit arguments win; only null ones are filled from the reserved keys in params. An
        // empty-string argument is not replaced and then fails the check below.
        if (params != null) {
            if (biz == null) biz = params.get("mrn_biz");
            if (entry == null) entry = params.get("mrn_entry");
            if (component == null) component = params.get("mrn_component");
        }

        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(entry) || TextUtils.isEmpty(component)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        Uri.Builder builder = Uri.parse("mrn_internal://mrn/mrn").buildUpon();
        builder.appendQueryParameter("mrn_biz", biz);
        builder.appendQueryParameter("mrn_entry", entry);
        builder.appendQueryParameter("mrn_component", component);
        if (params != null) {
            String key;
            String val;
            for (Map.Entry<String, String> entry1 : params.entrySet()) {
                key = entry1.getKey();
                // Reserved keys were already appended above; skipping them keeps each from
                // appearing twice in the query.
                if ("mrn_biz".equals(key) || "mrn_entry".equals(key) || "mrn_component".equals(key)) {
                    continue;
                }
                val = entry1.getValue();
                if (!TextUtils.isEmpty(val)) {
                    builder.appendQueryParameter(key, val);
                }
            }
        }
        // Only classes assignable to MrnContainer are accepted; any other class, or null, is
        // replaced by MRNBaseActivity without an error.
        Class<? extends Activity> clazz = activityClass != null && MrnContainer.class.isAssignableFrom(activityClass)
                ? activityClass
                : MRNBaseActivity.class;

        Intent intent = new Intent(context, clazz);
        // Extras from options are copied in before the data URI is set; launchDebugActivity uses
        // this to pass the target's launch options.
        if (options != null) intent.putExtras(options);
        intent.setData(builder.build());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Debug 模式入口。
     *
     * @param context 启动的上下文
     */
    public static void openDebug(Context context) {
        // Opens the debug page with no target container and no extra parameters; only the calling
        // Activity's URI, if any, is forwarded.
        launchDebugActivity(context, (Class<? extends Activity>) null, (ContainerDelegate) null, null);
    }

    /**
     * 打开某个 Debug 地址。
     *
     * @param context                启动的上下文
     * @param debugServerHost        指定要使用的调试服务器的地址
     * @param debugOpenContainerName 指定要使用的 Activity
     */
    public static void openDebugPage(Context context, String debugServerHost, String debugOpenContainerName) {
        openDebugPageWithContainer(context, null, debugServerHost, debugOpenContainerName);
    }

    /**
     * 使用指定的容器渲染 Debug 页面
     */
    public static void openDebugPageWithContainer(Context context, ContainerDelegate container, String debugServerHost, String debugOpenContainerName) {
        HashMap<String, String> requestParams = new HashMap<>();
        // These two values travel as ordinary query parameters; a null host or container name is
        // dropped by startMRNIntent's empty-value filter.
        requestParams.put(START_PAGE_KEY, debugServerHost);
        requestParams.put(DEBUG_OPEN_CONTAINER_KEY, debugOpenContainerName);

        launchDebugActivity(context, (Class<? extends Activity>) null, container, requestParams);
    }

    /**
     * 打开某个 Debug Activity。
     *
     * @param context         启动的上下文
     * @param activityNameStr 指定要使用的 Activity
     */
    public static void openDebugActivity(Context context, Class<? extends Activity> activityNameStr) {
        launchDebugActivity(context, activityNameStr, (ContainerDelegate) null, null);
    }


    /**
     * 使用固定容器
     */
    public static void openDebugActivityWithContainer(Context context, Class<? extends Activity> activityNameStr, ContainerDelegate container) {
        launchDebugActivity(context, activityNameStr, container, null);
    }

    /**
     * debug 模式使用的 bundle 名称
     */
    public static final String DEBUG_BUNDLE_NAME = "rn_mrn_mrn-debug";

    /**
     * Query keys that identify the engine and page being debugged, filled from the target
     * container in launchDebugActivity.
     */
    private static final String DEBUG_TARGET_ENGINE_ID_KEY = "debugTargetEngineId";
    private static final String DEBUG_TARGET_PAGE_ID_KEY = "debugTargetPageId";

    /**
     * Query keys set by openDebugPageWithContainer for the debug server address and the chosen
     * container name.
     */
    private static final String START_PAGE_KEY = "startPage";
    private static final String DEBUG_OPEN_CONTAINER_KEY = "debugOpenContainer";

    private static void launchDebugActivity(Context context, Class<? extends Activity> activityClass, ContainerDelegate debugTargetContainer, Map<String, String> extraParams) {
        // Unlike startMRNIntent, a null context returns silently here instead of throwing.
        if (context == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        Bundle bundle = new Bundle();

        if (extraParams != null) {
            params.putAll(extraParams);
        }

        // When started from an Activity, its own launch URI is recorded as debugTargetUri so the
        // debug page receives the page it was opened from.
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    params.put("debugTargetUri", data.toString());
                }
            }
        }

        // 如果设置了 container，那么记录这个 container 的调试目标信息
        if (debugTargetContainer != null) {
            // Engine and page ids are written together, and only when extraParams supplied no
            // engine id and the container has an engine.
            if (params.get(DEBUG_TARGET_ENGINE_ID_KEY) == null && debugTargetContainer.getEngine() != null) {
                params.put(DEBUG_TARGET_ENGINE_ID_KEY, debugTargetContainer.getEngine().getId());
                params.put(DEBUG_TARGET_PAGE_ID_KEY, String.valueOf(debugTargetContainer.getPageId()));
            }

            params.put("debugTargetBundleName", debugTargetContainer.getBundleName());
            params.put("debugTargetMainComponentName", debugTargetContainer.getMainComponentName());

            if (debugTargetContainer.getEngine() != null) {
                params.put("debugTargetIsDeveloperSupport", String.valueOf(debugTargetContainer.getEngine().isDeveloperSupport()));
            }

            if (debugTargetContainer.getRootView() != null) {
                // Launch options go into the Intent extras as a JSON string rather than into the
                // URI query.
                Bundle launchOptions = debugTargetContainer.getRootView().getLaunchOptions();
                if (launchOptions != null) {
                    bundle.putString("debugTargetLaunchOptions", BundleConverter.convert(launchOptions).toString());
                }
            }

        }

        // The debug page itself is always the fixed mrn / mrn-debug / mrndebug target;
        // activityClass only picks the hosting Activity.
        startMRNIntent(context, activityClass, "mrn", "mrn-debug", "mrndebug", params, bundle);
    }

    public static JSONObject fetchIndexConfig(Context context, String moduleUrl, HashMap<String, Object> requestParams) throws JSONException, IOException {
        // Passes a null activity class, so the fetched module opens in MRNBaseActivity.
        return fetchDebugConfig(context, null, moduleUrl, requestParams);
    }

    private static JSONObject getDependencyVersions() {
        // Fixed dependency versions sent to the debug server as the versionCheck query parameter;
        // a JSONException is only printed, leaving the entries already put.
        JSONObject versions = new JSONObject();
        try {
            versions.put("react-native-webview", "7.0.5.6");
            versions.put("react-native-netinfo", "4.4.0.4");
            versions.put("react-native-linear-gradient", "2.5.6.3");
            versions.put("react-native-svg", "9.8.4.3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versions;
    }

    public static JSONObject fetchDebugConfig(final Context context, final Class<? extends Activity> activityClass, String moduleUrl, Map<String, Object> map) throws JSONException, IOException {
        if (context == null || TextUtils.isEmpty(moduleUrl)) return null;
        String host = moduleUrl.replaceFirst("https?://", "");
        // The stripped host is stored as the shared default bundle host before the request, so it
        // stays set even if the fetch then fails.
        BundleHostConfig.INSTANCE.setDefaultHost(host);
        DataSource dataSource = MRNConfig.getDataSource();
        String uri = Uri.parse(String.format(Locale.US, "http://%s/index.config", host))
                .buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("appName", dataSource.getAppName())
                .appendQueryParameter("versionCheck", getDependencyVersions().toString())
                .build().toString();
        // execute() blocks the calling thread until the response arrives and throws IOException on
        // network failure, so this method must not run on the main thread.
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(uri)
                .get()
                .build()).execute();
        JSONObject json = new JSONObject(response.body().string());
        // Caller values overwrite same-named initial properties as strings and null values are
        // skipped. Example: map {id=5} sets initialProperties.id to "5".
        if (map != null && json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            if (data != null && data.has("initialProperties")) {
                JSONObject properties = data.getJSONObject("initialProperties");
                for (HashMap.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    if (val != null) {
                        properties.put(key, val.toString());
                    }
                }
                data.put("initialProperties", properties);
            }
        }
        PrinterHolder.getPrinter().logMessage(ReactDebugOverlayTags.c, "RNCore: load from Server");
        // Unlike the optional merge above, "data" and its "moduleName" are required here;
        // getJSONObject and getString throw JSONException if either is missing.
        final JSONObject data = json.getJSONObject("data");
        final String moduleName = data.getString("moduleName");

        if (!TextUtils.isEmpty(moduleName)) {
            com.facebook.react.common.d.a(context, "mrn_server_component", moduleName);
        }

        JSONObject mrnConf = data.optJSONObject("mrnConf");
        if (mrnConf != null) {
            JSONObject fonts = mrnConf.optJSONObject("fonts");
            if (fonts != null) {
                // Each key of mrnConf.fonts is a font family name and its value a path resolved
                // against the debug host.
                Iterator<String> famNames = fonts.keys();
                while (famNames.hasNext()) {
                    String famName = famNames.next();
                    String fontUrl = FontUtils.buildFontUrl(host, fonts.getString(famName));
                    // Adds a scheme when buildFontUrl returns a bare host path, so the URL passed
                    // to loadFont begins with http.
                    if (!fontUrl.startsWith("http")) {
                        fontUrl = "http://" + fontUrl;
                    }
                    FontUtils.loadFont(context, famName, fontUrl);
                }
            }
        }

        // Opening the page is posted to the UI thread, so this method returns before the page
        // starts; any failure there, including a missing initialProperties object, is reported
        // only as a long Toast.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    openDebugModule(context, activityClass, moduleName, data.getJSONObject("initialProperties"));
                } catch (Throwable t) {
                    t.printStackTrace();
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            String message = String.format("出错啦！\n%s", t.getMessage());
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // The returned object already contains the merged initialProperties.
        return json;
    }

    private static void launchDebugModule(Context context, Class<? extends Activity> activityClass, String moduleName, JSONObject params) {
        // Both a null context and an empty moduleName end in IllegalArgumentException; context is
        // checked first.
        if (context == null || TextUtils.isEmpty(moduleName)) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (TextUtils.isEmpty(moduleName)) {
                throw new IllegalArgumentException("moduleName is empty");
            }
        }

        Map<String, String> paramMap = new HashMap<>();
        if (params != null) {
            // optString turns each value into a string, so numbers or nested objects arrive in
            // their text form.
            for (Iterator<String> iterator = params.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                paramMap.put(key, params.optString(key));
            }
        }
        // Set after copying, so it overrides any mrn_debug value from params.
        paramMap.put("mrn_debug", "true");
        // biz and entry are passed as null, so startMRNIntent takes them from the mrn_biz and
        // mrn_entry keys of params and throws if they are absent; the module name becomes the
        // component.
        openMRNPageWithClass(context, activityClass, null, null, moduleName, paramMap);
    }

    // 每次检查更新的时间间隔,10分钟
    private static final long UPDATE_CHECK_INTERVAL_MS = 10 * 60 * 1000;
    // 上一次检查更新的时间
    private static long lastUpdateCheckTime = -1;

    /**
     * With a valid local debug bundle this returns at once and, at most once per interval, starts
     * a background thread that requests an update and only prints failures. Example: checks at t,
     * t+5 min and t+10 min start updates at t and t+10 min; the initial -1 timestamp lets the
     * first check through.
     */
    public static void checkDebugBundle() throws Throwable {
        long currentTime = System.currentTimeMillis();
        // 如果本地已经有 bundle 资源了,先以本地资源为准,然后如果超过一定时间,触发一次异步更新
        if (MRNBundleUtils.isBundleValid(MRNBundleManager.sharedInstance().getBundle(MrnDebugLauncher.DEBUG_BUNDLE_NAME))) {
            if (currentTime - lastUpdateCheckTime >= UPDATE_CHECK_INTERVAL_MS) {
                // The timestamp is set before the thread starts, so a failed update still waits a
                // full interval before the next attempt.
                lastUpdateCheckTime = currentTime;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestBundleUpdate().F().a(new Action1<MRNBundle>() {
                            @Override
                            public void call(MRNBundle bundle) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }).start();
            }
        } else {
            // 本地尚未存在 bundle 资源,需要同步加载并返回.
            final AtomicReference<Throwable> errorRef = new AtomicReference<>();
            // Without a valid local bundle the request is subscribed from the calling thread, and
            // errorRef captures any error delivered to the error callback.
            lastUpdateCheckTime = currentTime;
            requestBundleUpdate().F().a(new Action1<MRNBundle>() {
                @Override
                public void call(MRNBundle bundle) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    errorRef.set(throwable);
                }
            });
            // Only an error already recorded when the subscription call returns is rethrown; the
            // success callback ignores the bundle.
            if (errorRef.get() != null) {
                throw errorRef.get();
            }
        }
    }


    private static Observable<MRNBundle> requestBundleUpdate() {
        // The provider's params become the request's custom parameters with bundleNames added; a
        // null result is replaced by an empty map.
        Map<String, String> customParams = ParamsProviderHolder.getParamsProvider().getParams();
        if (customParams == null) {
            customParams = new HashMap<>();
        }
        customParams.put("bundleNames", DEBUG_BUNDLE_NAME);

        // When a local debug bundle exists, its info is included in the request as a one-element
        // list; otherwise the list is null.
        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(DEBUG_BUNDLE_NAME);
        List<RequestBundleInfo> bundleInfoList = bundle == null
                ? null
                : Collections.singletonList(RequestBundleInfo.fromMRNBundle(bundle, null));
        MRNCheckUpdateRequest request = new MRNCheckUpdateRequest("Android",
                "group",
                "1000070200",
                "",
                MRNConfig.getDataSource().getAppVersion(),
                "0.60.5",
                MRNConfig.getDataSource().getUuid() == null ? "" : MRNConfig.getDataSource().getUuid(),
                bundleInfoList);

        Context context = AppContextHolder.getContext();
        return UpdateManager.getInstance()
                .getCheckUpdateService()
                .checkUpdate(UpdateUrlProvider.getInstance(context).getUrl(), customParams, request)
                .n(new Func1<MRNCheckUpdateResponse, Observable<ResponseBundle>>() {
                    @Override
                    public Observable<ResponseBundle> call(MRNCheckUpdateResponse response) {
                        // A missing response, body or bundle list, or an empty list, becomes a
                        // RuntimeException in the stream; otherwise each returned bundle is
                        // emitted on its own.
                        if (response == null ||
                                response.body == null ||
                                response.body.bundles == null ||
                                response.body.bundles.size() <= 0) {
                            throw new RuntimeException("The bundle list is empty!");
                        }

                        return Observable.from(response.body.bundles);
                    }
                })
                .c(new Func1<ResponseBundle, Observable<MRNBundle>>() {
                    @Override
                    public Observable<MRNBundle> call(final ResponseBundle bundleInfo) {
                        // Wraps the callback-based download in an Observable: success emits the
                        // bundle the manager holds for the returned name and version and
                        // completes, failure forwards the download error, and request events are
                        // ignored.
                        return Observable.a(new Observable.OnSubscribe<MRNBundle>() {
                            @Override
                            public void call(final Subscriber<? super MRNBundle> subscriber) {
                                UpdateManager.getInstance().getBundleDownloader().downloadBundle(bundleInfo, true, new BundleUpdateListener() {
                                    @Override
                                    public void onSuccess(@NonNull BundleUpdateListener.SuccessEvent updateEvent) {
                                        subscriber.onNext(MRNBundleManager.sharedInstance().getBundle(bundleInfo.name, bundleInfo.version));
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onRequest(@NonNull BundleUpdateListener.RequestEvent updateRequestEvent) {
                                    }

                                    @Override
                                    public void onFail(@NonNull BundleUpdateListener.FailEvent updateErrorEvent) {
                                        subscriber.onError(updateErrorEvent.error);
                                    }
                                });
                            }
                        });
                    }
                })
                .d(Schedulers.e());
    }
}
