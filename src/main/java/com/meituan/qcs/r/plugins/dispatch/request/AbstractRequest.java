/*
 * Turns a bound dispatch request into an RxJava network call and hands the outcome, as a map, to
 * the callback's `a`. Subclasses implement `prepare`, which must call `bindParams` before
 * `request` and `send`, because those read the fields it fills. `send` either runs the call at
 * once or first fetches a fingerprint from the risk service and adds it to `params`. Successful
 * responses are unwrapped from a code/msg envelope and converted to maps or lists. Failures become
 * an "error" map. Both kinds of result carry a "_trace_time_" stamp.
 */
package com.meituan.qcs.r.plugins.dispatch.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.qcs_r_flutter_plugins.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.NetworkUtils;
import com.meituan.qcs.r.plugins.dispatch.request.bean.DispatchRequest;
import com.meituan.qcs.r.plugins.inter.IFlutterMtRisk;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.qcs.r.plugins.network.IFlutterNetworkSerivce;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import xservicekit.handler.e;

public abstract class AbstractRequest {
    /**
     * These four fields hold nothing until `bindParams` copies them from the dispatch request.
     */
    protected Map<String, Object> params;
    protected String url;
    protected String method;
    protected e<Map<String, Object>> callback;

    /**
     * Milliseconds. -1 means unset, and `request` passes a timeout to the service only when the
     * value is above zero.
     */
    protected int timeout = -1;
    protected boolean riskEnabled = false;
    public IFlutterMtRisk riskService;

    public AbstractRequest() {
        // The lookup happens once, at construction. `sendWithFingerprint` checks the result for
        // null before using it.
        riskService = ServiceLocator.getDefaultService(IFlutterMtRisk.class);
    }

    public abstract void prepare(@NonNull DispatchRequest request);

    public void bindParams(@NonNull DispatchRequest params) {
        this.params = params.params;
        this.url = params.service;
        this.method = params.method;
        this.callback = params.callback;

        if(params.extras != null) {
            if(params.extras.containsKey("timeout")) {
                // The extra is given in seconds and stored in milliseconds, so a value of 5
                // becomes 5000.
                this.timeout = ((Integer)params.extras.get("timeout")).intValue() * 1000;
            }
            if(params.extras.containsKey("QCSRisk")) {
                this.riskEnabled = (boolean)params.extras.get("QCSRisk");
            }
        }
    }

    /**
     * With risk enabled, the call waits for a fingerprint; otherwise it is subscribed to
     * immediately.
     */
    public void send(rx.Observable<JsonElement> source) {
        if (riskEnabled) {
            sendWithFingerprint(source);
        } else {
            executeRequest(source);
        }
    }

    private void executeRequest(rx.Observable<JsonElement> source) {
        source.subscribe(new ApiCallback() {
            @Override
            public void onResponse(@Nullable Object data) {
                handleResponse((JsonElement) data);
            }

            public void handleResponse(@Nullable JsonElement data) {
                handleResult(convertResponse(data));
            }

            @NonNull
            private Map<String,Object> convertResponse(JsonElement data) {
                Map<String, Object> resultMap = new HashMap<>();
                // Null or non-object data becomes an empty object. The envelope check then fails,
                // and `data` stays as received, for example a bare array.
                JsonObject jsonObject = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();

                // An envelope such as {"code":0,"msg":"ok","data":{...}} is replaced by its inner
                // data. If the envelope lacks a "data" key, `get` returns null and the empty-data
                // branch below applies.
                if (jsonObject.has("code") && (jsonObject.has("msg") || jsonObject.has("message"))) {
                    data = jsonObject.get("data");
                }

                // Null data still yields a successful shape: code 0 with an empty data map.
                if (data == null) {
                    Map<String, Object> datamap = new HashMap<>();
                    //data 为空的情况
                    resultMap.put("code",0);
                    resultMap.put("data", datamap);
                } else {
                    // A JSON primitive or a JSON null leaves no "data" entry in the result.
                    if (data.isJsonObject()) {
                        resultMap.put("data", (Map<String, Object>) JsonConverter.fromJsonElement(data, JsonConverter.mapTypeToken));
                    } else if (data.isJsonArray()) {
                        resultMap.put("data", (List<Object>) JsonConverter.fromJsonElement(data, JsonConverter.listTypeToken));
                    }
                }

                // "generalTask" is read from the outer object as a string that holds a JSON list.
                // A non-string value makes `getAsString` throw, and that is caught so the rest of
                // the response still arrives.
                JsonElement generalTaskJson = jsonObject.get("generalTask");
                if (generalTaskJson != null) {
                    try {
                        putGeneralTask(generalTaskJson.getAsString(), resultMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Success and error maps both get this stamp, taken when the map is built.
                resultMap.put("_trace_time_", System.currentTimeMillis());

                return resultMap;
            }

            @Override
            public void onFailed(@NonNull ApiException e) {
                // Failures go to the same callback as successes; only the map shape differs.
                handleResult(buildErrorMap(e));
            }

            private void handleResult(Map<String, Object> map) {
                callback.a(map);
            }

        });
    }

    private void putGeneralTask(String generalTaskStr, Map<String, Object> resultMap) {
        // An empty string adds nothing rather than a null or empty list.
        if (TextUtils.isEmpty(generalTaskStr)) {
            return;
        }
        resultMap.put("generalTask", (List<Object>) JsonConverter.fromJsonWithType(generalTaskStr, JsonConverter.listTypeToken));
    }

    @NonNull
    private Map<String, Object> buildErrorMap(@NonNull ApiException e) {
        Map<String, Object> params = new HashMap<>();

        Map<String, Object> error = new HashMap<>();
        error.put("code", e.code);

        // An empty exception message falls back to the default network error string resource.
        error.put("description", TextUtils.isEmpty(e.msg) ? AppContext.getContext()
                .getString(R.string.default_network_error_msg) : e.msg);
        params.put("error", error);

        if (!TextUtils.isEmpty(e.extra)) {
            try {
                putGeneralTask(e.extra, params);
            } catch (Exception ignored) {
            }
        }

        try {
            Map<String, Object> data = parseJsonMap(e.data);
            error.put("data", data);
        } catch (Exception ignored) {
        }

        params.put("_trace_time_", System.currentTimeMillis());

        // Logs the URL, the exception message and whether the device reports a network connection,
        // to help tell server errors from offline failures.
        Logger.error("NetworkError", "url:" + url + ",error:" + e.getMessage()
                + ",networkAva:" + NetworkUtils.isNetworkConnected(
                AppContext.getContext()));

        return params;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parseJsonMap(String e) {
        return JsonConverter.fromJsonWithType(e, JsonConverter.mapTypeToken);
    }

    private void sendWithFingerprint(rx.Observable<JsonElement> source) {
        if (this.riskService != null) {
            // The fingerprint is fetched on the io scheduler and delivered on the Android main
            // thread.
            this.riskService.getFingerprint()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed fingerprint lookup does not block the call; the request
                            // runs without the "fingerprint" parameter.
                            executeRequest(source);
                        }

                        @Override
                        public void onNext(Object o) {
                            storeFingerprint((String)o);
                        }

                        public void storeFingerprint(String fingerprint) {
                            // The fingerprint is written into the same `params` map that
                            // `bindParams` took from the dispatch request.
                            params.put("fingerprint", fingerprint);
                            executeRequest(source);
                        }
                    });
        }
    }

    /**
     * GET or POST, matched case-insensitively, picks the service call. Any other method is
     * reported to metrics and returns an error, which answers the callback as a failed call.
     */
    public rx.Observable<JsonElement> request(String method, String url, Map<String, Object> params) {
        if ("GET".equalsIgnoreCase(method)) {
            // For either method, a positive timeout is passed as its decimal string in
            // milliseconds, for example "5000".
            if (timeout > 0) {
                return NetworkServiceSingleton.getInstance()
                        .create(IFlutterNetworkSerivce.class)
                        .getNetwork(url, params, String.valueOf(timeout))
                        .observeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread());
            } else {
                return NetworkServiceSingleton.getInstance()
                        .create(IFlutterNetworkSerivce.class)
                        .getNetwork(url, params)
                        .observeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread());
            }
        } else if ("POST".equalsIgnoreCase(method)) {
            if (timeout > 0) {
                return NetworkServiceSingleton.getInstance()
                        .create(IFlutterNetworkSerivce.class)
                        .postNetwork(url, params, String.valueOf(timeout))
                        .observeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread());
            } else {
                return NetworkServiceSingleton.getInstance()
                        .create(IFlutterNetworkSerivce.class)
                        .postNetwork(url, params)
                        .observeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread());
            }
        } else {
            MetricsReporter.getInstance().report("qcs_r", "flutter_module_method_"
                    + "channel", "request_method_invalid_" + method, "method:" + method);
        }

        // Reached only for unsupported methods, so the subscriber's `onFailed` builds the error
        // map.
        return rx.Observable.error(new ApiException());
    }
}
