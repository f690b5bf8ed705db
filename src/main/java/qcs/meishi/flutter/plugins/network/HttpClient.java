/*
 * Sends asynchronous GET and form POST requests through one shared OkHttp client with 5-second
 * connect and read timeouts, and turns each reply into a BaseResponse for a ResponseListener. Both
 * request methods build headers from the String entries of a map and enqueue the call. They route
 * transport errors to notifyFailure and replies to handleResponse. A successful reply body is
 * parsed with Gson. Parse and transport errors reach onFailure with a code derived from the
 * connection info version, while non-2xx replies reach it with the HTTP status.
 */
package qcs.meishi.flutter.plugins.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.qcs.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import qcs.r.meishi.flutter.plugins.connect.ConnectApi;
import qcs.r.meishi.flutter.plugins.connect.ConnectManager;

public class HttpClient {

    /**
     * The holder class is initialized on first access from getInstance, so the client is built
     * lazily and, by class-initialization rules, once.
     */
    private static class InstanceHolder {
        private static HttpClient instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return InstanceHolder.instance;
    }

    public interface ResponseListener {
        void onSuccess(String url, BaseResponse response);

        /**
         * versionCode holds getVersionCode's value for transport or parse failures and the HTTP
         * status for non-2xx replies.
         */
        void onFailure(String httpUrl, int versionCode, Throwable t);
    }

    public interface Callback2 {
        void onComplete();
    }

    private static final String LOG_TAG = "Meishi-Android-HttpClient";

    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 5000;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;
    private Gson gson;
    private final ConnectApi connectInfo = ConnectManager.getInstance();

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //build traffic OkHttpClient
        com.meituan.metrics.traffic.reflection.OkHttpReflection.instrument(builder);
        this.client = builder
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        gson = new Gson();
    }

    /**
     * Only String values in params become form fields; other types are dropped, and a null map
     * sends an empty form. Callbacks run on OkHttp's background thread, not the caller's.
     */
    public void post(@NonNull final String url,
                      @Nullable Map<String, Object> headers,
                      @Nullable Map<String, Object> params,
                      final ResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .headers(buildHeaders(headers))
                .post(buildFormBody(params))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(url, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(url, response, listener);
            }
        });
    }

    /**
     * params become the query string through buildUrl, yet the listener still receives the bare
     * url without them.
     */
    public void get(@NonNull final String url,
                    @Nullable Map<String, Object> headers,
                    @Nullable Map<String, Object> params,
                    final ResponseListener listener) {
        Request request = new Request.Builder()
                .url(buildUrl(url, params))
                .headers(buildHeaders(headers))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(url, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(url, response, listener);
            }
        });
    }

    /**
     * Appends each entry as key=value, with "?" before the first and "&" before the rest, using
     * each value's string form as given; {a=1, b=x} on "/p" gives "/p?a=1&b=x" in the map's
     * iteration order. An empty map returns the base URL unchanged.
     */
    private String buildUrl(String baseUrl, Map<String, Object> params) {
        if (params != null) {
            StringBuilder fullUrl = new StringBuilder(baseUrl);
            boolean firstParam = true;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (firstParam) {
                    fullUrl.append("?").append(entry.getKey()).append("=").append(entry.getValue());
                    firstParam = false;
                } else {
                    fullUrl.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
            return fullUrl.toString();
        }
        return baseUrl;
    }

    private RequestBody buildFormBody(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if(entry.getValue() instanceof String) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                builder.add(key, value);
            }
        }
        return builder.build();
    }

    /**
     * Non-String values are skipped; a null map yields an empty header set.
     */
    private Headers buildHeaders(Map<String, Object> headers) {
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, Object> entry: headers.entrySet()) {
                if(entry.getValue() instanceof String) {
                    String key = entry.getKey();
                    String value = (String) entry.getValue();
                    map.put(key, value);
                }
            }
        }
        return Headers.of(map);
    }

    private void notifyFailure(String httpUrl, Exception e, ResponseListener listener) {
        if (listener != null) {
            listener.onFailure(httpUrl, getVersionCode(), e);
        }
    }

    /**
     * custom code = 1000 + sdk main version, 808 if the connect info gives none.
     */
    private int getVersionCode() {
        // Takes the part before the first dot as the main version: "3.2.1" gives 1003. An
        // unparsable first part leaves version at 808, so "x.1" gives 1808, while an empty string
        // or one starting with a dot returns 808 itself.
        String connectionInfo = connectInfo.getConnectInfo();
        if (TextUtils.isEmpty(connectionInfo)) {
            return 808;
        }

        String[] parts = connectionInfo.split("\\.");
        // split drops trailing empty strings, so "..." yields an empty array, which is caught here
        // along with a leading empty part.
        if (parts == null || parts.length == 0 || TextUtils.isEmpty(parts[0])) {
            return 808;
        }
        int version = 808;
        try {
            version = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1000 + version;
    }

    /**
     * With no listener, the body is never read. Any non-2xx reply goes to onFailure with the HTTP
     * status and message.
     */
    private void handleResponse(String httpUrl, Response response, final ResponseListener listener) throws IOException {
        if (listener == null) {
            response.close();
            return;
        }
        if (response.isSuccessful()) {
            BaseResponse result = new BaseResponse();
            // A reply with no body still counts as success, with code 0 and null data.
            if (response.body() == null) {
                listener.onSuccess(httpUrl, result);
            } else {
                // string() reads the whole body and closes it, so this path needs no separate
                // close.
                String responseBody = response.body().string();
                Logger.debug(LOG_TAG, "response:" + responseBody);
                try {
                    result = gson.fromJson(responseBody, BaseResponse.class);
                } catch (JsonParseException e) {
                    notifyFailure(httpUrl, e, listener);
                    return;
                }
                // Gson returns null for a whitespace-only body; an empty BaseResponse is passed
                // instead, so onSuccess never receives null.
                if (result == null) {
                    result = new BaseResponse();
                }
                listener.onSuccess(httpUrl, result);
            }
        } else {
            // The status code and message stay readable after close, since they are not part of
            // the body.
            response.close();
            listener.onFailure(httpUrl, response.code(), new Exception(response.message()));
        }
    }
}
