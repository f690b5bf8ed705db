/*
 * Runs an object download through one of two injected transports, chosen by
 * MssConfig.useStaticTunnel, and passes progress, success and failure to the caller's callback on
 * the main thread. Both transports must come through the two-argument constructor, or download
 * returns without doing anything. Each success or failure is reported to MssMonitor along with the
 * started flag. Separately, saveRangeToFile writes a ranged response body into a file at the
 * offset given by its Content-Range header. The cancel methods abort the calls set earlier and
 * fail the callbacks set earlier.
 */
package com.meituan.android.mss.download;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.ModelRedirectHolder;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.MssNetworkTunnel;
import com.meituan.android.mss.net.RetrofitTunnel;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.utils.ErrorCodeUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Shared by every instance; posting through it runs the caller's callbacks on the main thread
     * whatever thread the transport reports from.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MssNetworkTunnel tunnelService;
    private RetrofitTunnel retrofitService;
    private Call<ResponseBody> retrofitCall;
    private Call<ResponseBody> tunnelCall;
    private Callback<DownloadChunk, ErrorWrapper> retrofitCallback;
    /**
     * Set once the first download is handed to a transport and never cleared here, so later
     * reports from the same instance also carry true.
     */
    private boolean started;
    private Callback<DownloadChunk, ErrorWrapper> tunnelCallback;
    private ProgressListener progressListener;
    private ProgressListener chunkProgressListener;

    /**
     * Both transports stay null, so download on an instance made here or by create returns at
     * once.
     */
    public DownloadManager() {
        this(null, null);
    }

    public DownloadManager(MssNetworkTunnel tunnelService, RetrofitTunnel retrofitService) {
        this.retrofitService = retrofitService;
        this.tunnelService = tunnelService;
    }

    public static DownloadManager create() {
        return new DownloadManager();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setChunkProgressListener(ProgressListener progressListener) {
        this.chunkProgressListener = progressListener;
    }

    public void setRetrofitCall(Call<ResponseBody> retrofitCall) {
        this.retrofitCall = retrofitCall;
    }

    public void setTunnelCall(Call<ResponseBody> tunnelCall) {
        this.tunnelCall = tunnelCall;
    }

    public void setRetrofitCallback(Callback<DownloadChunk, ErrorWrapper> retrofitCallback) {
        this.retrofitCallback = retrofitCallback;
    }

    public void setTunnelCallback(Callback<DownloadChunk, ErrorWrapper> tunnelCallback) {
        this.tunnelCallback = tunnelCallback;
    }

    /**
     * A failure is delivered to the stored callback even when no call was set, so the caller
     * always hears of the cancel if a callback exists.
     */
    public void cancelRetrofit() {
        if (retrofitCall != null) {
            retrofitCall.cancel();
        }
        if (retrofitCallback != null) {
            retrofitCallback.onFailure(new ErrorWrapper(new ClientException(1, 100), null));
        }
    }

    public void cancelTunnel() {
        if (tunnelCall != null) {
            tunnelCall.cancel();
        }
        if (tunnelCallback != null) {
            tunnelCallback.onFailure(new ErrorWrapper(new ClientException(1, 100), null));
        }
    }

    /**
     * Returns false if the body is missing, the Content-Range value gives no non-negative start,
     * or an I/O error occurs. The file is opened in "rw" mode, so it is created if absent and
     * bytes outside the written span are kept.
     */
    public boolean saveRangeToFile(final Response<ResponseBody> response, String path) {
        ResponseBody body = response.body();
        if (body == null) {
            return false;
        }

        // An absent header leaves this empty; indexOf then returns -1 and the check below rejects
        // it.
        String range = "";
        for (Header header : response.headers()) {
            if ("Content-Range".equals(header.getName())) {
                range = header.getValue();
                break;
            }
        }
        // start offset taken from a "bytes start-end/total" header value
        int spaceIndex = range.indexOf(" ");
        // Example: for "bytes 1024-2047/4096", spaceIndex is 5 and dashIndex is 10, so the parsed
        // start is 1024.
        int dashIndex = range.indexOf("-", spaceIndex + 1);
        // Also rejects a dash right after the space, as in "bytes -5/10", where there are no start
        // digits.
        if (spaceIndex < 0 || dashIndex <= spaceIndex + 1) {
            closeQuietly(body);
            return false;
        }
        long startPosition;
        try {
            startPosition = Long.parseLong(range.substring(spaceIndex + 1, dashIndex));
        } catch (NumberFormatException e) {
            closeQuietly(body);
            return false;
        }
        if (startPosition < 0) {
            closeQuietly(body);
            return false;
        }

        try {
            File out = new File(path);
            RandomAccessFile raf = new RandomAccessFile(out, "rw");
            raf.seek(startPosition);

            InputStream in = null;
            // Counts only the bytes of this body, not the file offset, so the chunk listener sees
            // progress within this range.
            int total = 0;
            try {
                byte[] tmp = new byte[4096];
                in = body.source();
                int l;
                while ((l = in.read(tmp)) != -1) {
                    total += l;
                    raf.write(tmp, 0, l);
                    if (chunkProgressListener != null) {
                        // Called after each buffered write with the running byte total.
                        chunkProgressListener.onProgress(total);
                    }
                }
            } catch (IOException e) {
                return false;
            } finally {
                if (in != null) {
                    in.close();
                }
                raf.close();
            }
        } catch (IOException e) {
            closeQuietly(body);
            return false;
        }
        return true;
    }

    private static void closeQuietly(ResponseBody body) {
        try {
            body.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * 走retrofit/statictunnel
     *
     * @param request     请求体
     * @param savePath    需要保存的路径
     * @param mssCallback 回调函数
     */
    public void download(@NonNull final DownloadRequest request, @NonNull String savePath, @NonNull final Callback<DownloadChunk, ErrorWrapper> mssCallback) {
        //注意不能为空
        if (tunnelService == null || retrofitService == null) {
            return;
        }

        // Taken before dispatch, so the reported duration covers the whole transfer, including the
        // wait for the callback.
        final long startTime = System.currentTimeMillis();
        final MssNetworkTunnel.TransferCallback callback = new MssNetworkTunnel.TransferCallback() {
            @Override
            public void onProgress(long offset, long total) {
                // Progress is forwarded only when the caller's callback also implements
                // ProgressCallback; each update is posted as its own main-thread task.
                if (mssCallback instanceof ProgressCallback) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ProgressCallback) mssCallback).onProgress(offset, total);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final ModelRedirectHolder model) {
                // The cast relies on the transport delivering a DownloadChunk as its success
                // model.
                final DownloadChunk chunk = (DownloadChunk)model;
                // The reported URL is built from the retrofit service's base path even when the
                // static tunnel handled the transfer.
                String url = UrlUtils.replaceDefault(getRetrofitService(DownloadManager.this).getBasePath(), request.localPath);
                reportDownloadMetrics("s3_simple_download", 200, (int) chunk.size, startTime, null, url);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mssCallback != null) {
                            mssCallback.onSuccess(chunk);
                        }
                    }
                });
            }

            @Override
            public void onError(final ErrorWrapper error) {
                int statusCode;
                // This code becomes the status of the page-view report; the size reported for
                // failures is 0.
                statusCode = ErrorCodeUtils.getErrorCode(error);
                String url = UrlUtils.replaceDefault(getRetrofitService(DownloadManager.this).getBasePath(), request.localPath);
                reportDownloadMetrics("s3_simple_download", statusCode, 0, startTime, error, url);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mssCallback != null) {
                            mssCallback.onFailure(error);
                        }
                    }
                });
            }
        };

        // The flag is read on every call, so a change to the config takes effect on the next
        // download.
        if (MssConfig.useStaticTunnel) {
            MssLogger.logInfo(TAG, "download with statictunnel");
            tunnelService.download(request, savePath, callback);
            started = true;
        } else {
            MssLogger.logInfo(TAG, "download with retrofit");
            retrofitService.download(request, savePath, callback);
            started = true;
        }
    }

    private void reportDownloadMetrics(String techstack, int statusCode, int size, long startTime, ErrorWrapper error, String url) {
        int duration = (int) (System.currentTimeMillis() - startTime);
        // Skips reporting when startTime is not positive or when the elapsed time exceeds
        // timeoutLimit, which is treated as seconds; a limit of 30 gives a 30000 ms cutoff.
        if (startTime <= 0 || duration > MssConfig.timeoutLimit * 1000) {
            return;
        }
        MssMonitor.reportPageView(techstack, statusCode, 0, size, duration);

        String result = null;
        if (error == null) {
            // Success is recorded as the text "200"; failures carry the description from
            // ErrorCodeUtils instead.
            result = "200";
        } else {
            result = ErrorCodeUtils.describeError(error);
        }
        MssMonitor.reportDownload(url, result, size, duration, started);
    }

    /**
     * Holds no resources to free; calling it has no effect.
     */
    public void release() {
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Static accessor used by the anonymous callback in download; returns null for instances built
     * without transports.
     */
    public static RetrofitTunnel getRetrofitService(DownloadManager mssDownloadManager) {
        return mssDownloadManager.retrofitService;
    }

    /**
     * Lets other code report through a given instance, so the report carries that instance's
     * started flag.
     */
    public static void reportMetrics(DownloadManager mssDownloadManager, String techstack, int statusCode, int size, long startTime, ErrorWrapper error, String url) {
        mssDownloadManager.reportDownloadMetrics(techstack, statusCode, size, startTime, error, url);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
