package com.sankuai.waimai.alita.bundle.checkupdate;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Alita runtime's check-update client. The last answer kept on disk
 * ({@code <bundle root>/checkupdate/response.json}) is handed back first, then the request is
 * POSTed as JSON to the check-update server that {@link #setServerUrl} names, and its answer is
 * kept and handed back. Errors: {@link #ERROR_NO_SERVER} when no server is set,
 * {@link #ERROR_NETWORK} when it can't be reached or answers badly, else its HTTP status. Callbacks
 * run on the main thread.
 */
public class AlitaCheckUpdateClient {
    public static final int ERROR_NO_SERVER = -2;
    public static final int ERROR_NETWORK = -1;

    public interface CheckUpdateCallback {
        void onResponse(AlitaCheckUpdateResponse response);

        void onCacheResponse(AlitaCheckUpdateResponse response);

        void onError(int error);
    }

    private static final AlitaCheckUpdateClient INSTANCE = new AlitaCheckUpdateClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String serverUrl;

    public static AlitaCheckUpdateClient getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void checkUpdate(final AlitaCheckUpdateRequest request, final CheckUpdateCallback callback) {
        final String url = serverUrl;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                File cache = cacheFile();
                if (cache.isFile()) {
                    try {
                        final AlitaCheckUpdateResponse cached = AlitaCheckUpdateResponse.fromJson(read(new java.io.FileInputStream(cache)));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCacheResponse(cached);
                            }
                        });
                    } catch (Exception ignored) {
                        // A damaged cache is skipped; the server answers below.
                    }
                }
                if (url == null) {
                    fail(callback, ERROR_NO_SERVER);
                    return;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(request.toJson().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(callback, code);
                        return;
                    }
                    String body = read(connection.getInputStream());
                    final AlitaCheckUpdateResponse response = AlitaCheckUpdateResponse.fromJson(body);
                    cache.getParentFile().mkdirs();
                    FileOutputStream save = new FileOutputStream(cache);
                    save.write(body.getBytes(StandardCharsets.UTF_8));
                    save.close();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, ERROR_NETWORK);
                }
            }
        });
    }

    private File cacheFile() {
        String root = AlitaBundleManager.getInstance().getBundleRootPath(ContextHolder.getContext());
        return new File(new File(root, "checkupdate"), "response.json");
    }

    private void fail(final CheckUpdateCallback callback, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    private void post(Runnable task) {
        main.post(task);
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
