package com.meituan.android.yoda.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.plugins.PluginConfig;
import com.meituan.android.yoda.retrofit.Error;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Yoda SDK's client of the verification server: it posts each call (the request
 * code, the page's action and what the page sends) as a form to the verification host
 * ({@link PluginConfig#getBaseUrl()}) on a worker thread and tells the callback on the main thread.
 * The answer is the servers' envelope {"code", "msg", "data"}: code 0 passes with its data, any
 * other code is an error whose data may name a request code to go on with. A server that can't be
 * reached gives code -1.
 */
public final class NetworkClient {
    public static final int CODE_NO_SERVER = -1;
    private static final NetworkClient INSTANCE = new NetworkClient();
    private static final Gson GSON = new Gson();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "yoda-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /** What a call gave: its data, or its error. */
    private static final class Answer {
        JsonElement data;
        Error error;
    }

    private interface Delivery {
        void deliver(Answer answer);
    }

    /** The page's data of a request code (action 0: which check the request code needs). */
    @SuppressWarnings("unchecked")
    public void fetchInfo(String requestCode, int action, Map<String, String> params, ResultCallback callback) {
        call("yoda/info", requestCode, action, params, answer -> {
            if (answer.error != null) {
                callback.onError(requestCode, answer.error);
                return;
            }
            YodaResult result = new YodaResult();
            result.status = 1;
            result.data = answer.data != null && answer.data.isJsonObject()
                    ? GSON.fromJson(answer.data, Map.class) : new java.util.HashMap<>();
            callback.onSuccess(requestCode, result);
        });
    }

    /** The picture captcha of a request code: its image and title. */
    public static class CaptchaResult {
        public Bitmap bitmap;
        public String title;
    }

    @SuppressWarnings("unchecked")
    public void fetchCaptcha(String requestCode, int action, ResultCallback callback) {
        call("yoda/captcha", requestCode, action, null, answer -> {
            if (answer.error != null) {
                callback.onError(requestCode, answer.error);
                return;
            }
            JsonObject data = answer.data.getAsJsonObject();
            byte[] image = Base64.decode(data.get("image").getAsString(), Base64.DEFAULT);
            CaptchaResult result = new CaptchaResult();
            result.bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            result.title = data.has("title") ? data.get("title").getAsString() : null;
            callback.onSuccess(requestCode, result);
        });
    }

    /** Sends the page's answer: passed with its response code, a next check by its index, or refused. */
    public void verify(String requestCode, int action, Map<String, String> params, ActionCallback callback) {
        call("yoda/verify", requestCode, action, params, answer -> {
            if (answer.error != null) {
                callback.onFailure(requestCode, answer.error);
                return;
            }
            JsonObject data = answer.data.getAsJsonObject();
            if (data.has("nextVerify")) {
                callback.onNextVerify(requestCode, data.get("nextVerify").getAsInt(), null);
            } else {
                callback.onSuccess(requestCode, data.get("responseCode").getAsString());
            }
        });
    }

    private void call(String path, String requestCode, int action, Map<String, String> params, Delivery delivery) {
        String url = PluginConfig.getInstance().getBaseUrl() + path;
        worker.execute(() -> {
            Answer answer = new Answer();
            try {
                StringBuilder form = new StringBuilder("requestCode=").append(encode(requestCode))
                        .append("&action=").append(action);
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                    }
                }
                JsonObject envelope = post(url, form.toString());
                int code = envelope.get("code").getAsInt();
                JsonElement data = envelope.get("data");
                if (code == 0) {
                    answer.data = data;
                } else {
                    answer.error = new Error(code, envelope.get("msg").getAsString());
                    if (data != null && data.isJsonObject() && data.getAsJsonObject().has("requestCode")) {
                        answer.error.requestCode = data.getAsJsonObject().get("requestCode").getAsString();
                    }
                }
            } catch (IOException | RuntimeException e) {
                answer.error = new Error(CODE_NO_SERVER, "verification server unavailable: " + e.getMessage());
            }
            main.post(() -> delivery.deliver(answer));
        });
    }

    private static JsonObject post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    body.write(chunk, 0, n);
                }
                return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
