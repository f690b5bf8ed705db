/*
 * Runs route-data downloads on background threads through one shared instance. downloadRouteData
 * creates a cached thread pool on first use and submits a DownloadTask. Each task sends the params
 * to the url through the single HttpClient held by the manager and reports the outcome to the
 * given callback. destroy shuts the pool down and drops it, so the next download call builds a new
 * one.
 */
package com.tencent.map.geolocation.routematch.net;

import app.vdr.AppContextHolder;
import app.vdr.DebugLog;
import app.vdr.DeviceInfo;
import app.vdr.HttpClientImpl;
import app.vdr.HttpClient;
import app.vdr.PrefsReader;
import app.vdr.SignatureUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetDownloadMgr {

    private static final String TAG = "NetDownloadMgr";

    private static NetDownloadMgr mInstance = null;

    private final HttpClient mHttpClient;

    private ExecutorService mDownloadExecutor;

    /**
     * The client is built once, from the app context, an MD5 hash of the device id and the
     * "set_enable_halley" preference (default false). The preference is read only here, so later
     * changes to it do not reach this client.
     */
    private NetDownloadMgr() {
        mHttpClient = new HttpClientImpl(
                AppContextHolder.get(),
                SignatureUtils.hash(DeviceInfo.deviceId(), "MD5"),
                PrefsReader.get("set_enable_halley", false));
    }

    public static NetDownloadMgr getInstance() {
        if (mInstance == null) {
            synchronized (NetDownloadMgr.class) {
                if (mInstance == null) {
                    mInstance = new NetDownloadMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized on the manager so that lazy pool creation and submit cannot interleave with
     * destroy. The task runs on a pool thread, so the callback is invoked off the caller's thread.
     */
    public synchronized void downloadRouteData(String url, byte[] params, NetResultCallback<NetResponse> callback) {
        if (mDownloadExecutor == null) {
            // 创建按需新建线程的缓存线程池
            mDownloadExecutor = Executors.newCachedThreadPool();
        }
        if (!mDownloadExecutor.isShutdown()) {
            mDownloadExecutor.submit(new DownloadTask(url, params, callback, mHttpClient));
        } else {
            DebugLog.print(TAG, "thread pool is shutdown");
        }
    }

    /**
     * Nulling the field after shutdown lets a later downloadRouteData create a fresh pool.
     * shutdown does not interrupt work, so tasks that were already submitted still run and still
     * call their callbacks.
     */
    public synchronized void destroy() {
        if (mDownloadExecutor != null && !mDownloadExecutor.isShutdown()) {
            mDownloadExecutor.shutdown();
            mDownloadExecutor = null;
        }
    }

    /**
     * 下载任务
     */
    static class DownloadTask implements Runnable {

        private byte[] param;
        private HttpClient httpClient;
        private String url = "";
        private NetResultCallback<NetResponse> callback;


        DownloadTask(String url, byte[] param, NetResultCallback<NetResponse> callback, HttpClient httpClient) {
            this.param = param;
            this.callback = callback;
            this.httpClient = httpClient;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                // Reads the "data_bytes" array from the request result. A null or zero-length
                // array goes to onFail("response is null"). Only IOException is turned into
                // onFail, carrying its message.
                byte[] bytes = httpClient.request(url, param).getByteArray("data_bytes");
                if (bytes != null && bytes.length > 0) {
                    NetResponse response = new NetResponse();
                    response.responseData = bytes;
                    callback.onSuccess(response);
                } else {
                    callback.onFail("response is null");
                }
            } catch (IOException e) {
                callback.onFail(e.getMessage());
            }
        }
    }
}
