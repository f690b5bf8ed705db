/*
 * Redirects outgoing requests to a mock server while still running the candy processing against
 * the real destination, then sends the result to the mock address. The constructor reads three
 * settings from the app's preference storage, and onStorageChanged keeps them current when any of
 * those keys changes. intercept picks one of three paths: a configured URL prefix, a host-override
 * header, or plain delegation to candyInterceptor. The first two paths both use rewriteRequest,
 * which chooses a CandyUtils call by HTTP method and applies the URI and headers it returns.
 */
package com.sankuai.meituan.common.net.okhttp3;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.android.cipstorage.StorageCenter;
import com.meituan.android.cipstorage.StorageListener;
import com.meituan.android.cipstorage.locationPair;
import com.meituan.android.cipstorage.monitoring;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.android.common.candy.Ok3CandyInterceptor;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DebugMockInterceptor implements StorageListener, Interceptor {
    /**
     * Handles every request that neither mock path rewrites.
     */
    private com.meituan.android.common.candy.Ok3CandyInterceptor candyInterceptor;
    private Context context;
    /**
     * These three values are set in the constructor and replaced by onStorageChanged when the
     * matching key changes.
     */
    private boolean dianpingMockEnabled;
    private boolean portmEnabled;
    private String mockUrl;

    public DebugMockInterceptor(Context context) {
        this.context = context;
        candyInterceptor = new com.meituan.android.common.candy.Ok3CandyInterceptor(context);

        // The preference file name is the package name plus "_preferences", for example
        // "com.example.app_preferences".
        String spName = AnalyseEnv.getApplication().getPackageName() + "_preferences";
        StorageCenter storage = StorageCenter.getDefaultInstance(AnalyseEnv.getApplication());
        // The listener is registered before the values are read, so later edits reach
        // onStorageChanged.
        storage.registerListener(this);
        monitoring monitor = monitoring.from(storage);
        monitor.open(spName);
        dianpingMockEnabled = monitor.getBoolean("dianping_mock_enable", false, spName);
        portmEnabled = monitor.getBoolean("enable_meituan_portm", false, spName);
        // An empty default turns the URL-prefix path off.
        mockUrl = monitor.getString("ADB_DEBUG_MOCK_URL", "", spName);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The prefix path is checked first, so it overrides both header flags.
        if (!TextUtils.isEmpty(mockUrl)) {
            String fullUrl = request.url().url().toString();
            if (fullUrl.startsWith(mockUrl)) {
                String path = fullUrl.substring(mockUrl.length());
                Request myRequest = request.newBuilder().url(path).build();
                // 转换Request
                final Request newRequest = rewriteRequest(myRequest);
                // The mock prefix is put back in front of the processed URL, so the mock server
                // receives the full rewritten real URL after its own address.
                Request actualRequest = newRequest.newBuilder()
                        .url(mockUrl + newRequest.url().url().toString())
                        .build();
                return chain.proceed(actualRequest);
            }
        }

        if (dianpingMockEnabled || portmEnabled) {
            String targetHost;
            // When both flags are on, the dianping header wins.
            if (dianpingMockEnabled) {
                targetHost = request.header("MKOriginHost");
            } else {
                targetHost = request.header("Portm-Target");
            }
            // Without a target host header the request is signed as it is. Otherwise the signature
            // is computed for the real host, then the original mock host is restored for sending.
            if (TextUtils.isEmpty(targetHost)) {
                return candyInterceptor.intercept(chain);
            }
            HttpUrl url = request.url();
            // 转换Request
            // 1.替换Url中的host值
            Request myRequest =
                    request.newBuilder().url(url.newBuilder().host(targetHost).build()).build();
            // rewriteRequest sees the real host, so the URI and headers it produces belong to that
            // host.
            final Request newRequest = rewriteRequest(myRequest);
            // Only the host is swapped back; the processed path, query and added headers are kept.
            Request actualRequest = newRequest.newBuilder()
                    .url(newRequest.url().newBuilder().host(url.host()).build())
                    .build();
            return chain.proceed(actualRequest);
        } else {
            return candyInterceptor.intercept(chain);
        }
    }

    /**
     * Returns the request unchanged when the processor yields no URI; otherwise it builds a new
     * request with that URI and every header the processor put into the headers map.
     */
    private Request rewriteRequest(Request request) throws IOException {
        // 1.生成各类的参数值
        Map<String, String> headers = new HashMap<>();
        HashMap<String, String> originHeaders = new HashMap<>();
        String userAgent = request.header("User-Agent");
        // The body's media type takes priority over the Content-Type header, which may itself be
        // absent and leave the value null.
        String bodyContentType = "";
        if (request.body() != null) {
            MediaType mediaType = request.body().contentType();
            if (mediaType != null) {
                bodyContentType = mediaType.toString();
            }
        }
        if (TextUtils.isEmpty(bodyContentType)) {
            bodyContentType = request.header("Content-Type");
        }
        // Because this is a HashMap, a repeated header name keeps only its last value.
        copyHeaders(originHeaders, request);

        URI newUri;
        // The POST branch expects a non-null body.
        if (request.method().equalsIgnoreCase("post")) {
            // 读出原始Body内容
            okio.Buffer buffer = new okio.Buffer();
            request.body().writeTo(buffer);
            byte[] content = buffer.readByteArray();
            newUri = CandyUtils.candyProcessorPost(
                    context,
                    request.url().uri(),
                    content,
                    userAgent,
                    bodyContentType,
                    headers,
                    originHeaders);
            // 构建新的Body对象
            request = request.newBuilder()
                    .post(RequestBody.create(request.body().contentType(), content))
                    .build();
        } else if (request.method().equalsIgnoreCase("get")) {
            // GET passes neither a body nor the original headers.
            newUri = CandyUtils.candyProcessorGet(context, request.url().uri(), userAgent, bodyContentType, headers);
        } else {
            byte[] content = null;
            RequestBody body = request.body();
            // A body of unknown length (-1) or zero length is not read, and content stays null.
            if (body != null && body.contentLength() > 0) {
                okio.Buffer buffer = new okio.Buffer();
                request.body().writeTo(buffer);
                content = buffer.readByteArray();
            }
            newUri = CandyUtils.candyProcessorOther(
                    context,
                    request.url().uri(),
                    content,
                    userAgent,
                    bodyContentType,
                    headers,
                    request.method(),
                    originHeaders);
        }

        if (newUri == null) {
            return request;
        }

        // 构造新的Request对象
        Request.Builder newRequestBuilder =
                request.newBuilder().url(URI.create(newUri.toASCIIString()).toURL());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            newRequestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        return newRequestBuilder.build();
    }

    private void copyHeaders(Map<String, String> dest, Request request) {
        for (int i = 0, size = request.headers().size(); i < size; i++) {
            dest.put(request.headers().name(i), request.headers().value(i));
        }
    }

    @Override
    public void onStorageChanged(String s, locationPair locationPair, String s1) {
        // The changed value is read from the storage instance named by the callback's first
        // argument.
        StorageCenter cipstorage = StorageCenter.getInstance(AnalyseEnv.getApplication(), s);
        // Changes to any other key are ignored.
        if ("dianping_mock_enable".equals(s1)) {
            dianpingMockEnabled = cipstorage.getBoolean("dianping_mock_enable", false);
        } else if ("enable_meituan_portm".equals(s1)) {
            portmEnabled = cipstorage.getBoolean("enable_meituan_portm", false);
        } else if ("ADB_DEBUG_MOCK_URL".equals(s1)) {
            mockUrl = cipstorage.getString("ADB_DEBUG_MOCK_URL", "");
        }
    }

    /**
     * Removing everything leaves the cached flags and mockUrl at their last values.
     */
    @Override
    public void onAllRemoved(String s, locationPair locationPair) {
    }

}
