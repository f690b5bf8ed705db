/*
 * Sends form POST and query-string GET requests to the host returned by WifiOperator on port 8888,
 * then turns each outcome into an ApiCallback call plus a request metric. One lazily built
 * instance owns a single OkHttpClient and Gson, and all requests share them. A request is built
 * from getBaseUrl plus path and buildHeaders, which always adds auth-code. GET then adds
 * appendQuery to the URL and POST adds a buildFormBody body. OkHttp runs it asynchronously and
 * routes the result to notifyFailure or notifyResponse. Both end in reportMetrics with the
 * ServerClock time elapsed since just before the call was enqueued.
 */
package com.meituan.qcs.r.module.meishi.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.android.time.ServerClock;
import com.meituan.metrics.traffic.reflection.OkHttpReflection;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.meishi.base.report.MeishiReport;
import com.meituan.qcs.r.module.meishi.network.model.ApiResponse;
import com.meituan.qcs.driver.module.wifi.WifiOperator;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MeishiApiClient {
    /**
     * Each method that starts with PatchProxy.isSupport checks this field. When a replacement is
     * registered for that method, accessDispatch runs it and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These are client-wide values. TimeoutInterceptor sets connect, read and write timeouts on
     * every call, either its own 15000 ms defaults or header values, so these are replaced per
     * request.
     */
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 15_000;
    private static final int PORT = 8888;
    private static final String TAG = "ms_task::" + MeishiApiClient.class.getSimpleName();

    /**
     * Created once in the constructor and shared by every request, so all calls use one connection
     * pool and dispatcher.
     */
    private OkHttpClient httpClient;
    private Gson gson;

    /**
     * 获得一个MeishiApiClient 实例
     */
    public static MeishiApiClient getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "8cb5bda25cc1ed57047a0929858704d4",
                4611686018427387904L)) {
            return (MeishiApiClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "8cb5bda25cc1ed57047a0929858704d4");
        } else {
            // The holder class is initialized on first access, and JVM class initialization runs
            // once under a lock. The client is therefore created lazily and only once, even with
            // concurrent callers.
            return SingletonHolder.getInstance();
        }
    }

    /**
     * 私有化构造方法 实例化相关网络请求的组件
     */
    private MeishiApiClient() {
        if (PatchProxy.isSupport(new Object[0], this,
                patchRedirect, false, "cdcc1a66de95c7363f46079bef5df7c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    patchRedirect, false, "cdcc1a66de95c7363f46079bef5df7c4");
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpReflection.install(builder);
        // As an application interceptor, TimeoutInterceptor lets a request's read_timeout,
        // connect_timeout and write_timeout headers set that call's timeouts.
        httpClient = builder.addInterceptor(new TimeoutInterceptor())
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
        gson = new Gson();
    }

    /**
     * 发送POST表单请求
     */
    public void post(@NonNull String path, @Nullable Map<String, Object> headers,
                      @Nullable Map<String, Object> parameters, ApiCallback
                              callback) {
        if (PatchProxy.isSupport(new Object[]{path, headers, parameters, callback}, this,
                patchRedirect, false, "c54042fbe415bcae54908a13725f7a3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, headers, parameters, callback}, this,
                    patchRedirect, false, "c54042fbe415bcae54908a13725f7a3d");
            return;
        }
        // 构建okhttp的post请求对象request
        Request request = new Request.Builder().url(getBaseUrl() + path)
                .headers(buildHeaders(headers))
                .post(buildFormBody(parameters))
                .build();

        // 请求发出前的时间
        final long startTime = ServerClock.currentTimeMillis();

        // 通过okhttp客户端对象发出请求，并添加响应回调
        httpClient.newCall(request)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 网络请求失败的回调
                        if (PatchProxy.isSupport(new Object[]{call, e}, this,
                                patchRedirect, false, "cd34d512ef187db11c5f95f51a40e647", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, e}, this,
                                    patchRedirect, false, "cd34d512ef187db11c5f95f51a40e647");
                            return;
                        }
                        // The callback and the metrics receive the path as given, not the full
                        // URL.
                        notifyFailure(startTime, path, e, callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // 网络请求成功后的回调
                        if (PatchProxy.isSupport(new Object[]{call, response}, this,
                                patchRedirect, false, "bf7f425dd33b5e1b6ddd4f0110d44e70",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, response}, this,
                                    patchRedirect, false, "bf7f425dd33b5e1b6ddd4f0110d44e70");
                            return;
                        }
                        notifyResponse(startTime, path, response, callback);
                    }
                });
    }

    /**
     * 发送GET请求
     */
    public void get(@NonNull String path, @Nullable Map<String, Object> headers, @Nullable Map<String, Object> parameters, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{path, headers, parameters, callback}, this,
                patchRedirect, false, "e741c8ea74d8fdc24d03831310a651ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, headers, parameters, callback}, this,
                    patchRedirect, false, "e741c8ea74d8fdc24d03831310a651ca");
            return;
        }
        // Query parameters go into the URL, and a null map leaves the path as it is. The failure
        // and response handlers below still receive path without the query, so calls that differ
        // only by parameters are reported under one name.
        String fullPath = appendQuery(path, parameters);
        // 构建okhttp的get对象request
        Request request = new Request.Builder().url(getBaseUrl() + fullPath)
                .headers(buildHeaders(headers))
                .build();

        // 请求发出前的时间
        final long startTime = ServerClock.currentTimeMillis();

        // 通过okhttp客户端对象发出请求，并添加响应回调
        httpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 网络请求失败的回调
                        if (PatchProxy.isSupport(new Object[]{call, e}, this,
                                patchRedirect, false, "dfa8dc72c4844de11753fba8347bfa45", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, e}, this,
                                    patchRedirect, false, "dfa8dc72c4844de11753fba8347bfa45");
                            return;
                        }
                        notifyFailure(startTime, path, e, callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // 网络请求成功后的回调
                        if (PatchProxy.isSupport(new Object[]{call, response}, this,
                                patchRedirect, false, "c7c25f0534c4599dc9198e09df65f4a8",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, response}, this,
                                    patchRedirect, false, "c7c25f0534c4599dc9198e09df65f4a8");
                            return;
                        }
                        notifyResponse(startTime, path, response, callback);
                    }
                });
    }

    /**
     * 拼接参数
     */
    private String appendQuery(String path, Map<String, Object> parameters) {
        if (PatchProxy.isSupport(new Object[]{path, parameters}, this,
                patchRedirect, false, "8dd359cf0a9c033a290fd37ccc078b07", 4611686018427387904L)) {
            return
                    (String) PatchProxy.accessDispatch(new Object[]{path, parameters}, this,
                            patchRedirect, false, "8dd359cf0a9c033a290fd37ccc078b07");
        } else {
            // The first entry gets "?" and the rest get "&", so path must not already contain a
            // query. Keys and values are encoded with Uri.encode, and a null value becomes the
            // text "null". For example, "/list" with {page=2} gives "/list?page=2". Entry order
            // follows the map's iteration order.
            boolean isFirst = true;
            if (parameters != null) {
                StringBuilder sb = new StringBuilder(path);
                for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                    if (isFirst) {
                        sb.append("?").append(Uri.encode(entry.getKey())).append("=")
                                .append(Uri.encode(String.valueOf(entry.getValue())));
                        isFirst = false;
                    } else {
                        sb.append("&").append(Uri.encode(entry.getKey())).append("=")
                                .append(Uri.encode(String.valueOf(entry.getValue())));
                    }
                }
                path = sb.toString();
            }
            return path;
        }
    }

    /**
     * 构建Post 请求Body
     */
    private RequestBody buildFormBody(Map<String, Object> parameters) {
        if (PatchProxy.isSupport(new Object[]{parameters}, this,
                patchRedirect, false, "360bf44d57bc0df291daa7748f4d662f", 4611686018427387904L)) {
            return
                    (RequestBody) PatchProxy.accessDispatch(new Object[]{parameters}, this,
                            patchRedirect, false, "360bf44d57bc0df291daa7748f4d662f");
        } else {
            // A null map yields an empty form body, because OkHttp requires a non-null body for
            // POST.
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                // Entries with a null value are left out, unlike in appendQuery. Other values are
                // sent via String.valueOf, so 3 becomes "3".
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder.build();
        }
    }

    private Headers buildHeaders(Map<String, Object> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this,
                patchRedirect, false, "475da344934130bebcac4767ccc0b09a", 4611686018427387904L)) {
            return
                    (Headers) PatchProxy.accessDispatch(new Object[]{headers}, this,
                            patchRedirect, false, "475da344934130bebcac4767ccc0b09a");
        } else {
            // The token is put first, so a caller's own auth-code entry replaces it.
            Map<String, String> stringHeaders = new HashMap<>();
            // 将用户的uploadToken作为auth-code header参数传入请求中
            String uploadToken = UserManagerImpl.getInstance().getUserProfile().getMtToken();
            // Headers.of rejects null names and values, so the token must be non-null for the
            // request to be built.
            stringHeaders.put("auth-code", uploadToken);
            if (headers != null) {
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    // Only String values are copied. An Integer such as read_timeout=5000 is
                    // dropped silently, so TimeoutInterceptor only sees timeouts passed as text
                    // like "5000".
                    if (entry.getValue() instanceof String) {
                        stringHeaders.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            return Headers.of(stringHeaders);
        }
    }

    private String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "389540310eff54a8bb623a4b196bf40d",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "389540310eff54a8bb623a4b196bf40d");
        } else {
            return "http://" + WifiOperator.startScan2().getCurrentSsid2() + ":" + PORT;
        }
    }

    /**
     * 构建自定义的code，将base ip的第1段加上 1000
     */
    private int getServerCode() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false, "27c84ce967e893882ac7c5a4908e14db",
                        4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "27c84ce967e893882ac7c5a4908e14db");
        } else {
            // Uses the same value as getBaseUrl and takes its first dot-separated segment as a
            // number plus 1000. For example, "12.34" gives 12 + 1000 = 1012.
            String split0 = WifiOperator.startScan2().getCurrentSsid2();
            if (TextUtils.isEmpty(split0)) {
                // An empty value, or an empty first segment below, returns 808 without the 1000
                // added.
                return 808;
            }
            String[] split = split0.split("\\.");
            if (split == null || split.length == 0 || TextUtils.isEmpty(split[0])) {
                return 808;
            }
            int code = 808;
            try {
                // A non-numeric first segment leaves code at 808, so the method returns 1808.
                code = Integer.parseInt(split[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return code + 1000;
        }
    }

    /**
     * 回调失败时的通知
     */
    @SuppressWarnings("ConstantConditions")
    private void notifyFailure(final long startTime, final String path, Exception e, ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{startTime, path, e, callback}, this,
                patchRedirect, false, "a812a637633a188960a5d873a79d391c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startTime, path, e, callback}, this,
                    patchRedirect, false, "a812a637633a188960a5d873a79d391c");
            return;
        }
        // Nothing is reported when callback is null. onFailure receives the getServerCode value
        // rather than an HTTP status, because a transport failure has none. The callback runs
        // before reportMetrics, so the measured latency includes the callback's own time.
        if (callback != null) {
            int code = getServerCode();
            callback.onFailure(path, code, e);
            reportMetrics(false, path, code, null,
                    ServerClock.currentTimeMillis() - startTime);
        }
    }

    /**
     * 回调成功时的通知
     */
    @SuppressWarnings("ConstantConditions")
    private void notifyResponse(final long startTime, final String path, Response response, ApiCallback callback) throws IOException {
        if (PatchProxy.isSupport(new Object[]{startTime, path, response, callback}, this,
                patchRedirect, false, "f5cf27ffce0057f51fb8b7c71d596efa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startTime, path, response, callback}, this,
                    patchRedirect, false, "f5cf27ffce0057f51fb8b7c71d596efa");
            return;
        }
        if (callback != null) {
            // isSuccessful means a 2xx status.
            if (response.isSuccessful()) {
                // This default is kept when the body is null, so onSuccess then receives an empty
                // ApiResponse.
                ApiResponse apiResponse = new ApiResponse();
                if (response.body() != null) {
                    // string() reads the whole body and closes it, and it can be read only once.
                    // The text is kept so it can be both logged and parsed.
                    String body = response.body().string();
                    //打印回复结果
                    Logger.debug(TAG, "response:" + body);
                    try {
                        // Gson returns null for an empty body string, so onSuccess can receive
                        // null in that case. Malformed JSON throws a JsonParseException subclass,
                        // which is caught below.
                        apiResponse = gson.fromJson(body, ApiResponse.class);
                    } catch (JsonParseException e) {
                        // A 2xx response with unparseable JSON is reported as a failure that
                        // carries the HTTP status, for example 200.
                        callback.onFailure(path, response.code(), e);
                        reportMetrics(false, path, response.code(), null, ServerClock.currentTimeMillis() - startTime);
                        return;
                    }
                }
                callback.onSuccess(path, apiResponse);
                // On success, errorCode is 0 and the status travels as text in httpCode, for
                // example "200". Failures do the reverse and pass httpCode as null.
                reportMetrics(true, path, 0, String.valueOf(response.code()), ServerClock.currentTimeMillis() - startTime);
            } else {
                // For a non-2xx response, the status message becomes the exception text and the
                // status, for example 500, is passed as code.
                callback.onFailure(path, response.code(), new Exception(response.message()));
                reportMetrics(false, path, response.code(), null, ServerClock.currentTimeMillis() - startTime);
            }
        }
        // Closing releases the connection, including when callback is null and the body was never
        // read.
        response.close();
    }

    private void reportMetrics(boolean success, String api, int errorCode, String httpCode, long lagency) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), api, errorCode, httpCode, lagency}, this,
                patchRedirect, false, "043bf805bddaa676f0a0c44a4d6f542d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), api, errorCode, httpCode, lagency}, this,
                    patchRedirect, false, "043bf805bddaa676f0a0c44a4d6f542d");
            return;
        }
        // An empty path, or any path containing "heart" such as "/heartbeat", is not reported.
        // lagency is the elapsed ServerClock milliseconds computed by the caller.
        if (!TextUtils.isEmpty(api) && !api.contains("heart")) {
            MeishiReport.ChannelReport.reportRequestResult(success, api, errorCode, httpCode, lagency);
        }
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static MeishiApiClient INSTANCE = new MeishiApiClient();

        public SingletonHolder() {}

        public static MeishiApiClient getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * The code given to onFailure is either an HTTP status or, after a transport failure, the
     * getServerCode value. Both methods run on an OkHttp background thread.
     */
    public interface ApiCallback {
        void onSuccess(String path, ApiResponse response);

        void onFailure(String path, int code, Throwable throwable);
    }
}
