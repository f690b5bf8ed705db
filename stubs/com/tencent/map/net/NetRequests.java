package com.tencent.map.net;

import com.tencent.map.tools.net.NetResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Tencent SDK's request builder: posts a body over HTTP and hands the answer to
 * the callback, on a pool thread (send, enqueue) or on the caller's thread (execute).
 */
public class NetRequests {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final String url;
    private final byte[] body;
    private final NetCallback callback;
    private final NetConfig config;
    private String userAgent;
    private int retryTimes;

    NetRequests(String url, byte[] body, NetCallback callback, NetConfig config) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.config = config == null ? new NetConfig() : config;
    }

    public static NetRequests create(String url, byte[] body, NetCallback callback) {
        return new NetRequests(url, body, callback, null);
    }

    public static NetRequests post(String url, byte[] body, NetCallback callback) {
        return new NetRequests(url, body, callback, null);
    }

    public NetRequests userAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public NetRequests retryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public NetRequests build() {
        return this;
    }

    /** Posts on a pool thread. */
    public void send() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    public void enqueue() {
        send();
    }

    /** Posts on this thread; the answer, or null after the last failed try. */
    public Object execute() {
        Exception last = null;
        for (int attempt = 0; attempt <= retryTimes; attempt++) {
            try {
                NetResponse response = post();
                if (callback != null) {
                    callback.onResult(response);
                }
                return response;
            } catch (IOException e) {
                last = e;
            }
        }
        if (callback != null) {
            callback.onException(last);
        }
        return null;
    }

    private NetResponse post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body == null ? new byte[0] : body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        data.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new NetResponse(code, data.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
