/*
 * Runs one download task synchronously on the thread that calls run(). It turns the task into
 * RequestParams and sends it through the TunnelClient, retrying as the config's retry count and
 * retry-code list allow. It then either reports a non-2xx response with its body as a failure, or
 * streams a 2xx body into a byte array or a temp file depending on its length. Progress, success
 * and failure go to the optional DownloadListener, which must be set before run() to receive them,
 * and both the success and failure reports finish by removing the task from the client.
 */
package com.sankuai.statictunnel.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.ErrorCodes;
import com.sankuai.statictunnel.common.MultiValueMap;
import com.sankuai.statictunnel.common.RequestParams;
import com.sankuai.statictunnel.utils.TunnelUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * worker 是thread级别的抽象
 * 同步
 */
public class DownloadWorker implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private String logTag = "DownloadManagerCore";
    private TunnelClient requester;
    private DownloadTask task;
    /**
     * Task hash kept for log lines; the temp file name calls task.hashCode() again.
     */
    private int taskId;
    private File tempDir;
    private TunnelConfig config;
    /**
     * Optional: each callback site checks it for null, so without a listener the worker still
     * downloads and removes the task but reports nothing.
     */
    private DownloadListener listener;
    /**
     * 进度缓存阈值，设置progressCacheSizeKB
     */
    private int chunkSize;
    /**
     * 内存磁盘阈值，设置sizeLimitKB
     */
    private int memoryThreshold;

    public DownloadWorker(TunnelClient async,
                          DownloadTask task,
                          TunnelConfig config,
                          File tempDir) {
        if (PatchProxy.isSupport(new Object[]{async, task, config, tempDir}, this, patchRedirect, false, "cdc2dd84ced11304a14f6b019b38192e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{async, task, config, tempDir}, this, patchRedirect, false, "cdc2dd84ced11304a14f6b019b38192e");
            return;
        }
        this.requester = async;
        this.task = task;
        this.config = config;
        this.tempDir = tempDir;
        // Both settings are in KB; progressCacheSizeKB 64 gives 65536 bytes, which is both the
        // read buffer size and the minimum step between progress reports.
        chunkSize = config.progressCacheSizeKB * 1024;
        // Bodies whose length is below this byte count stay in memory and the rest go to a temp
        // file; sizeLimitKB 512 gives 524288.
        memoryThreshold = config.sizeLimitKB * 1024;
        taskId = task.hashCode();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadTask getTask() {
        return task;
    }

    /**
     * 下载的核心逻辑
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "89665aa8fa079dc0894acdc78d1344fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "89665aa8fa079dc0894acdc78d1344fc");
            return;
        }
        DownloadResponse response = null;
        if (listener != null) {
            listener.onStart(task);
        }
        RequestParams request = buildRequest(task);
        // The requestListener sees the same RequestParams object that every attempt below reuses.
        if (task.requestListener != null) {
            task.requestListener.onResult(request);
        }

        Exception error = null;
        int retryCode;
        // Attempts are the retry count plus one: with getRetryCount() 2 the loop runs, drops to 1,
        // runs, drops to 0, runs, drops to -1 and stops, so three attempts, as long as each result
        // code is in the retry list.
        int retry = config.getRetryCount();
        do {
            try {
                // A response from an earlier attempt is dropped only after its body stream is
                // closed, so a retry does not leave the previous stream open.
                if (response != null) {
                    closeBody(response);
                    response = null;
                }
                //执行网络下载
                response = requester.download(task, request);
                // Clearing the error lets a success after failed attempts win; retryCode then
                // holds the HTTP status, so a status such as 503 also triggers another attempt if
                // "503" is in the retry list.
                error = null;
                retryCode = response.getStatusCode();
            } catch (Exception e) {
                error = e;
                //映射错误码
                retryCode = ErrorCodes.toErrorCode(error);
                TunnelLog.info("downloadTask:" + taskId + ";download retry:" + retry + ";retryCode:" + retryCode);
            }
        } while (--retry >= 0 && shouldRetry(retryCode));

        // Only the last attempt's exception is reported; passing 0 lets handleErrorWithBody map it
        // to a code.
        if (error != null) {
            handleError(error, task, 0);
            return;
        }
        // Integer division keeps only the status class: 206 / 100 is 2 and proceeds, 404 / 100 is
        // 4 and fails with the HTTP status as its code and the body bytes read using the reported
        // length cast to int.
        if (response.getStatusCode() / 100 != 2) {
            long len = response.getContentLength();
            handleErrorWithBody(new IllegalStateException("http code:" + response.getStatusCode()),
                    task,
                    response.getStatusCode(),
                    TunnelUtils.readStream(response.getBody(), (int) len));
            return;
        }
        deliverResponse(response);
    }

    /**
     * write data
     */
    private void deliverResponse(DownloadResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "e47b0cae585330a839f23309859f7d4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "e47b0cae585330a839f23309859f7d4a");
            return;
        }
        TempDownloadHolder result = new TempDownloadHolder();
        result.setTask(response.getHeaders());
        //set cache flag
        result.setCached(response.isFromCache());
        long len = response.getContentLength();
        // An unknown (negative) length becomes 35000, which then both picks the branch below and
        // sizes the in-memory buffer.
        if (len < 0) {
            len = 35000;
        }
        // With memoryThreshold 524288, a length of 35000 goes to memory and one of 600000 to a
        // temp file; a threshold of 0 sends every body to a file. The int cast below cannot
        // overflow because len is below an int value here.
        if (len < memoryThreshold) {
            TunnelLog.logFormatted(logTag, "task:" + taskId + ";response to bytes data, size:" + len);
            // The capacity is only a starting size; ByteArrayOutputStream grows if the body is
            // longer than the reported length.
            ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream((int) len);

            boolean success = transferBody(response, bytesOutputStream, task);
            // transferBody has already reported the failure and removed the task, so returning
            // here avoids a second report.
            if (!success) {
                return;
            }
            // transferBody closed this stream, but closing a ByteArrayOutputStream has no effect,
            // so its bytes are still readable.
            result.setBytes(bytesOutputStream.toByteArray());
        } else {
            TunnelLog.logFormatted(logTag, "task:" + taskId + ";response to temp file, size:" + len);
            File file;
            FileOutputStream fileOutputStream;
            try {
                //创建临时文件
                file = createTempFile(task);
                fileOutputStream = new FileOutputStream(file);
            } catch (Exception e) {
                // The body is closed here because transferBody, which would close it, is never
                // reached; the non-zero code -5103 is kept as is instead of being mapped from the
                // exception.
                closeBody(response);
                handleError(e, task, -5103);
                return;
            }
            boolean success = transferBody(response, fileOutputStream, task);
            if (!success) {
                return;
            }
            result.setFile(file);
        }
        notifySuccess(task, result);
    }

    /**
     * Copies the body into out in reads of up to chunkSize bytes and returns true on success; on
     * any exception it reports the failure itself and returns false. The body and out are both
     * closed in the finally block, so callers must not write to out afterwards.
     */
    private boolean transferBody(DownloadResponse response, OutputStream out, DownloadTask task) {
        if (PatchProxy.isSupport(new Object[]{response, out, task}, this, patchRedirect, false, "e99dbb5e8606deb00c53f4ff3c68b687", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{response, out, task}, this, patchRedirect, false, "e99dbb5e8606deb00c53f4ff3c68b687")).booleanValue();
        }
        long len = response.getContentLength();
        InputStream is = null;
        byte[] bufferTemp = new byte[chunkSize];
        //record total size
        int totalReadSize = 0;
        int chunkReadSize = 0;
        int bytesRead;

        TunnelLog.info("task:" + task.hashCode() + " begin to read network io.");
        try {
            is = response.getBody();
            // Progress is reported only for a known positive length; with a length of 0 or less
            // the copy runs with no onProgress calls.
            if (len > 0) {
                while ((bytesRead = is.read(bufferTemp)) != -1) {
                    totalReadSize += bytesRead;

                    out.write(bufferTemp, 0, bytesRead);

                    // A report fires once at least chunkSize new bytes have arrived since the last
                    // one, or when the total reaches the length. With len 150000, chunkSize 65536
                    // and full reads, totals 65536 and 131072 each report, and the last read to
                    // 150000 reports through the equality.
                    if (totalReadSize - chunkReadSize >= chunkSize || totalReadSize == len) {
                        notifyProgress(task, len, totalReadSize);
                        chunkReadSize = totalReadSize;
                    }
                }
            } else {
                while ((bytesRead = is.read(bufferTemp)) != -1) {
                    out.write(bufferTemp, 0, bytesRead);
                }
            }
            out.flush();
            TunnelLog.info("task:" + task.hashCode() + " finished network io.");
        } catch (Exception e) {
            handleError(e, task, 0);
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TunnelLog.logException("fileOutputStreamFlush:", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TunnelLog.logException("fileOutputStreamClose:", e);
                }
            }
        }
        return true;
    }

    private void notifySuccess(DownloadTask task, TempDownloadHolder result) {
        if (PatchProxy.isSupport(new Object[]{task, result}, this, patchRedirect, false, "b3bba08fa855be0b04349e2bf73c918b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, result}, this, patchRedirect, false, "b3bba08fa855be0b04349e2bf73c918b");
            return;
        }
        if (listener != null) {
            listener.onSuccess(task, result);
        }
        requester.remove(task);
    }

    /**
     * 创建临时文件
     */
    private File createTempFile(DownloadTask task) throws IOException {
        if (PatchProxy.isSupport(new Object[]{task}, this, patchRedirect, false, "b9992de24ea98dfe56737f1fc86925f9", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{task}, this, patchRedirect, false, "b9992de24ea98dfe56737f1fc86925f9");
        }
        // The name joins the current time in milliseconds with the task hash, so repeated
        // downloads of one task usually get distinct names in tempDir.
        File tempFile = new File(tempDir, buildTempFileName(task.hashCode()));
        // A leftover file with the same name is deleted first, and its delete result is only
        // logged; createNewFile then makes the empty file that the FileOutputStream writes into.
        if (tempFile.exists()) {
            boolean deleteRes = tempFile.delete();
            TunnelLog.info("task:" + taskId + "delete temp file" + deleteRes + ", create temp file");
        }
        tempFile.createNewFile();
        return tempFile;
    }

    /**
     * 创建临时文件名
     */
    private String buildTempFileName(int taskHashCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskHashCode)}, this, patchRedirect, false, "78650e796ca4527832959a4808cdfd56", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(taskHashCode)}, this, patchRedirect, false, "78650e796ca4527832959a4808cdfd56");
        }
        try {
            // For hash 42 the raw name is "<millis>_42"; URLEncoder leaves digits, '_' and '-'
            // unchanged, so negative hashes come through as they are.
            return URLEncoder.encode(System.currentTimeMillis() + "_" + taskHashCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "temp.error";
    }

    /**
     * 构建下载失败的结果
     */
    public DownloadResult buildFailure(Exception error, int code, byte[] bodyData) {
        if (PatchProxy.isSupport(new Object[]{error, new Integer(code), bodyData}, this, patchRedirect, false, "b188bd0aeae3b7028bdb516d0fea6d24", 4611686018427387904L)) {
            return (DownloadResult) PatchProxy.accessDispatch(new Object[]{error, new Integer(code), bodyData}, this, patchRedirect, false, "b188bd0aeae3b7028bdb516d0fea6d24");
        }
        // Caching is disabled for every failure; bodyData is null for exception paths and holds
        // the error body for non-2xx responses.
        return new DownloadResult.Builder()
                .setCacheEnabled(false)
                .setError(error)
                .setData(bodyData)
                .setCode(code)
                .build();
    }

    private void handleError(Exception error, DownloadTask task, int retryCode) {
        if (PatchProxy.isSupport(new Object[]{error, task, new Integer(retryCode)}, this, patchRedirect, false, "15d4dc0e560057cd087768e2febed9ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error, task, new Integer(retryCode)}, this, patchRedirect, false, "15d4dc0e560057cd087768e2febed9ce");
            return;
        }
        handleErrorWithBody(error, task, retryCode, null);
    }

    private void handleErrorWithBody(Exception error, DownloadTask task, int retryCode, byte[] bodyData) {
        if (PatchProxy.isSupport(new Object[]{error, task, new Integer(retryCode), bodyData}, this, patchRedirect, false, "ed94ce9ed67aaee0c46c70582ebf6f98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error, task, new Integer(retryCode), bodyData}, this, patchRedirect, false, "ed94ce9ed67aaee0c46c70582ebf6f98");
            return;
        }
        // A code of 0 means the code should come from the exception; non-zero codes such as an
        // HTTP status or -5103 are kept.
        if (retryCode == 0) {
            retryCode = ErrorCodes.toErrorCode(error);
        }
        TunnelLog.logException("exception message:" + error.getMessage(), error);
        DownloadResult fail = buildFailure(error, retryCode, bodyData);
        if (listener != null) {
            listener.onFailure(task, fail);
        }
        requester.remove(task);
    }

    private boolean shouldRetry(int retryCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(retryCode)}, this, patchRedirect, false, "dc8c895d7583aa00a747bc00da77c1a3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(retryCode)}, this, patchRedirect, false, "dc8c895d7583aa00a747bc00da77c1a3")).booleanValue();
        }
        // Codes are matched as decimal strings, so status 503 is retried only if the list holds
        // "503", and a mapped error code must appear in the same form.
        return config.getRetryCodeList().contains(String.valueOf(retryCode));
    }

    private void closeBody(DownloadResponse response) {
        // A null body is skipped and a close failure is only logged, so closing never breaks out
        // of the retry loop.
        InputStream body = response.getBody();
        if (body != null) {
            try {
                body.close();
            } catch (IOException e) {
                TunnelLog.logException("closeBody:", e);
            }
        }
    }

    private void notifyProgress(DownloadTask task, long contentLength, long totalReadLength) {
        if (PatchProxy.isSupport(new Object[]{task, new Long(contentLength), new Long(totalReadLength)}, this, patchRedirect, false, "caf4f76a8f7f76d879174bed4c1e0dc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, new Long(contentLength), new Long(totalReadLength)}, this, patchRedirect, false, "caf4f76a8f7f76d879174bed4c1e0dc7");
            return;
        }
        if (listener != null) {
            listener.onProgress(task, contentLength, totalReadLength);
        }
    }

    /**
     * 请求任务参数的构造
     */
    private RequestParams buildRequest(DownloadTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, patchRedirect, false, "9ff7b0b6fe5ed56538ee1d6b24274532", 4611686018427387904L)) {
            return (RequestParams) PatchProxy.accessDispatch(new Object[]{task}, this, patchRedirect, false, "9ff7b0b6fe5ed56538ee1d6b24274532");
        }
        String url = task.getUrl();
        String method = task.method;
        String body = task.getBody();
        // Headers are flattened into a plain map; if the visitor reports a key more than once, the
        // later value replaces the earlier one.
        Map<String, String> headers = new HashMap<>();
        task.getHeaders().forEachEntry(new MultiValueMap.EntryVisitor() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void visit(String key, String value) {
                if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "aafbbfee7a9267bc1028a18e1f4c15f5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "aafbbfee7a9267bc1028a18e1f4c15f5");
                    return;
                }
                headers.put(key, value);
            }
        });
        return new RequestParams(url,
                method,
                body,
                headers);
    }

    /**
     * listener
     */
    public interface DownloadListener {

        /**
         * 请求回调上层
         */
        void onStart(DownloadTask task);

        /**
         * 请求进度回调
         */
        void onProgress(DownloadTask task, long contentLength, long totalReadLength);

        /**
         * 成功回调
         */
        void onSuccess(DownloadTask task, TempDownloadHolder result);

        /**
         * 失败回调
         */
        void onFailure(DownloadTask task, DownloadResult result);
    }
}
