/*
 * Wraps HTTP calls to a local device service as RxJava Observables that emit the "data" map of a
 * successful reply. Each public method picks a path and port (8889 for self-check endpoints, 8888
 * for disconnect and heartbeat) and goes through request, which applies TIMEOUT_MS, or directly
 * through requestWithTimeout. requestWithTimeout timestamps and reports the start, then defers the
 * blocking OkHttp call to sendHttpRequest, which runs on each subscription. sendHttpRequest parses
 * the body into ApiResponse and reports success or failure to RequestReporter before signalling
 * the subscriber.
 */
package com.meituan.qcs.meishi.device_operation.devicenetwork;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.android.time.ServerClock;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficMonitor;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.driver.module.wifi.WifiOperator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class SelfCheckClient {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "DeviceRequest";
    /**
     * Default timeout in milliseconds, used by request for every endpoint that takes no explicit
     * timeout.
     */
    public static final int TIMEOUT_MS = 10000;

    /**
     * The five parameterless checks share port 8889 and the 10-second default; they differ only by
     * path.
     */
    public static Observable<Map<String, Object>> checkSdCard() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7ce01cbc1a515119ac91add11588117e", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7ce01cbc1a515119ac91add11588117e") : request("/selfCheck/sdCard", 8889);
    }

    public static Observable<Map<String, Object>> checkSimCard() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f57a53e1c9a11b397175472380eba247", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f57a53e1c9a11b397175472380eba247") : request("/selfCheck/simCard", 8889);
    }

    public static Observable<Map<String, Object>> checkGps() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "afb534e1b18132b7c3ff738db2175724", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "afb534e1b18132b7c3ff738db2175724") : request("/selfCheck/GPS", 8889);
    }

    public static Observable<Map<String, Object>> checkGyroscope() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "454515f800593419309b57e17cb7fbd6", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "454515f800593419309b57e17cb7fbd6") : request("/selfCheck/gyroscope", 8889);
    }

    public static Observable<Map<String, Object>> checkGSensor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e1cad970d17a555bad2cdb38f7867848", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e1cad970d17a555bad2cdb38f7867848") : request("/selfCheck/gSensor", 8889);
    }

    /**
     * SOS and ACC take a caller-supplied timeout instead of TIMEOUT_MS; the value is applied to
     * connect, write and read separately, so a 5000 ms argument can let a slow call run longer
     * than 5 s overall.
     */
    public static Observable<Map<String, Object>> checkSos(int timeoutMs) {
        Object[] args = {new Integer(timeoutMs)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c344be756bb7a382977d01277d5f69b7", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c344be756bb7a382977d01277d5f69b7") : requestWithTimeout("/selfCheck/SOS", 8889, timeoutMs);
    }

    public static Observable<Map<String, Object>> checkAcc(int timeoutMs) {
        Object[] args = {new Integer(timeoutMs)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e892e34509ec0e15afbf6c3e11444abe", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e892e34509ec0e15afbf6c3e11444abe") : requestWithTimeout("/selfCheck/ACC", 8889, timeoutMs);
    }

    /**
     * Uses port 8888 with the default timeout; like every endpoint here it is a GET that is only
     * sent when the observable is subscribed.
     */
    public static Observable<Map<String, Object>> disconnect() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "dee88a71fbb7bde6f1d70be8db7d5a2a", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "dee88a71fbb7bde6f1d70be8db7d5a2a") : request("/disconnect", 8888);
    }

    /**
     * Heartbeats go to port 8888 with the caller's timeout; RequestReporter ignores the "/heart"
     * path, so they produce no request events, only trace logs.
     */
    public static Observable<Map<String, Object>> heartbeat(int timeoutMs) {
        Object[] args = {new Integer(timeoutMs)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "41be01cacabe2d011bd1c646cc2eafc0", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "41be01cacabe2d011bd1c646cc2eafc0") : requestWithTimeout("/heart", 8888, timeoutMs);
    }

    /**
     * Overload that fixes the timeout to TIMEOUT_MS.
     */
    private static Observable<Map<String, Object>> request(final String path, final int port) {
        Object[] args = {path, new Integer(port)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "53e20493ffb7354ad356b1912ca0f913", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "53e20493ffb7354ad356b1912ca0f913") : requestWithTimeout(path, port, TIMEOUT_MS);
    }

    private static Observable<Map<String, Object>> requestWithTimeout(final String path, final int port, final int timeoutMs) {
        Object[] args = {path, new Integer(port), new Integer(timeoutMs)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4d5e4f286e8fc82b82ca22838c91a804", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4d5e4f286e8fc82b82ca22838c91a804");
        }
        // The clock starts when the observable is built, not when it is subscribed, so reported
        // durations include any delay before subscription; a second subscription reuses the same
        // start time and the start event is reported only once.
        final long startTime = ServerClock.currentTimeMillis();
        RequestReporter.reportRequestStart(path);
        // The HTTP call itself is made only when the observable is subscribed to
        return Observable.create((Observable.OnSubscribe<Map<String, Object>>) subscriber -> {
            // Runs synchronously on whichever thread subscribes, since create adds no scheduler;
            // execute() blocks that thread for up to the timeouts.
            sendHttpRequest(port, path, timeoutMs, startTime, subscriber);
        });
    }

    /**
     * Each outcome below reports to RequestReporter once and then signals either onNext followed
     * by onCompleted, or onError.
     */
    private static void sendHttpRequest(int port, final String path, int timeoutMs, long startTime, Subscriber<? super Map<String, Object>> subscriber) {
        Object[] args = {new Integer(port), path, new Integer(timeoutMs), new Long(startTime), subscriber};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7dfbd0a88fc66342628fe248b2e460c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7dfbd0a88fc66342628fe248b2e460c8");
            return;
        }
        // The host is the gateway of the joined Wi-Fi network (the device), combined with the
        // given port and path.
        HttpUrl URL = new HttpUrl.Builder().host(WifiOperator.startScan2().getCurrentSsid2()).port(port).encodedPath(path).scheme("http").build();
        // A new client is built for every request, so the timeouts set below apply only to this
        // call.
        OkHttpClient client = new OkHttpClient();
        // Registers the client with the traffic monitor before any call is made on it.
        OkHttpTrafficMonitor.monitor(client);
        long timeout = timeoutMs;
        client.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder().header("auth-code", "").url(URL).build();
        Logger.trace(TAG, "sendRequest: path = " + path + ", port = " + port);
        try {
            // Non-2xx statuses still return a Response here; only transport problems such as
            // connect or read timeouts throw IOException.
            Response response = client.newCall(request).execute();
            // The body is read before the status check so both branches can log it.
            String body = response.body().string();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                Logger.trace(TAG, "path = " + path + ": send http request success, http response code = " + response.code() + ", response body = " + body);
                // Fields missing from the JSON keep their ApiResponse defaults, so a body with no
                // "code" is treated as a failure with code -1.
                ApiResponse apiResponse2;
                try {
                    // An empty body makes Gson return null, and malformed JSON throws
                    // JsonParseException; both end in the null branch below.
                    apiResponse2 = gson.fromJson(body, ApiResponse.class);
                } catch (JsonParseException e) {
                    apiResponse2 = null;
                }
                if (apiResponse2 == null) {
                    // Unparsable reply: code -101 with netCode 0, the same code used for a non-2xx
                    // HTTP status.
                    RequestReporter.reportRequestFail(path, -101, 0, ServerClock.currentTimeMillis() - startTime);
                    subscriber.onError(new Throwable(path + "美视设备服务异常"));
                    return;
                }
                // Only a device code of 0 counts as success; the subscriber then gets the data map
                // and completes.
                if (apiResponse2.responseCode == 0) {
                    RequestReporter.reportRequestSuccess(path, ServerClock.currentTimeMillis() - startTime);
                    subscriber.onNext(apiResponse2.data);
                    subscriber.onCompleted();
                    return;
                }
                // Any other device code is forwarded unchanged to the report, and the device's own
                // msg text becomes the error message.
                RequestReporter.reportRequestFail(path, apiResponse2.responseCode, 0, ServerClock.currentTimeMillis() - startTime);
                subscriber.onError(new Throwable(apiResponse2.message));
                return;
            }
            Logger.trace(TAG, "path = " + path + ": send  http request fail, http response code = " + response.code() + ", response body = " + body);
            // HTTP-level failure, e.g. a 404 or 500 status, reports -101 with netCode 0 and a
            // fixed error text.
            RequestReporter.reportRequestFail(path, -101, 0, ServerClock.currentTimeMillis() - startTime);
            subscriber.onError(new Throwable(path + "美视设备服务异常"));
        } catch (IOException e) {
            Logger.trace(TAG, "path = " + path + ": http request fail: " + e.getMessage());
            // Transport failure reports -102 with netCode -1, the only outcome with a nonzero
            // netCode.
            RequestReporter.reportRequestFail(path, -102, -1, ServerClock.currentTimeMillis() - startTime);
            subscriber.onError(new Throwable("请求发送超时或失败"));
        }
    }
}
