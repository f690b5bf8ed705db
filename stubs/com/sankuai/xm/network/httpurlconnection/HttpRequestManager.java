package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.HttpRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the IM SDK's HTTP client: posts a request's JSON body (parameters in the query)
 * on a worker thread, after the delay; the answer {"rescode":0,"data":{...}} hands its data to the
 * callback, another rescode or a failed call its code. Failures are retried as the request's rule
 * says.
 */
public class HttpRequestManager {
    public static final int CODE_NETWORK_ERROR = -1;

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void post(final HttpRequest request, final long delayMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Math.max(0, delayMillis));
                } catch (InterruptedException e) {
                    return;
                }
                int tries = request.getRetryStrategy() != null ? request.getRetryStrategy().maxTries() : 1;
                long pause = request.getRetryStrategy() != null ? request.getRetryStrategy().delayMillis() : 0;
                for (int i = 1; ; i++) {
                    try {
                        deliver(request, call(request));
                        return;
                    } catch (Exception e) {
                        if (i >= tries) {
                            fail(request, CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
                            return;
                        }
                        try {
                            Thread.sleep(pause);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            }
        }, "xm-http").start();
    }

    private static JSONObject call(HttpRequest request) throws Exception {
        StringBuilder url = new StringBuilder(request.getUrl());
        char sep = request.getUrl().contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> p : request.getParams().entrySet()) {
            url.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = (request.getBody() == null ? "{}" : request.getBody().toString()).getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private static void deliver(HttpRequest request, JSONObject answer) {
        int code = answer.optInt("rescode", CODE_NETWORK_ERROR);
        if (code != 0) {
            fail(request, code, answer.optString("message"));
            return;
        }
        try {
            if (request.getCallback() != null) {
                JSONObject data = answer.optJSONObject("data");
                request.getCallback().onSuccess(data == null ? new JSONObject() : data);
            }
        } catch (Exception e) {
            // the callback's own failure ends here
        }
    }

    private static void fail(HttpRequest request, int code, String message) {
        try {
            if (request.getCallback() != null) {
                request.getCallback().onFailure(code, message);
            }
        } catch (Exception e) {
            // the callback's own failure ends here
        }
    }
}
