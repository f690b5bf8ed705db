/*
 * Downloads one URL with HTTP GET into a cache file, then moves that file to the caller's local
 * path, filling in the DownloadTaskBase hooks for this flow. initTaskInfo builds the TransferInfo
 * from the constructor values, and resolveCachePath fixes the cache file name. downloadFile
 * streams the body into the cache file, checkFileLength compares the file's size with the expected
 * one, finishDownload moves the file and removeCache deletes it. expectedLength starts at -1 and
 * takes the response's content length on the first download; checkFileLength reads it back through
 * the file info size. When the target path calls for encryption, the file is written through a
 * crypto stream and the length check allows for that.
 */
package com.sankuai.xm.file.transfer.download;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CloseUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.net.NetworkUtils;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.file.bean.TransferInfo;
import com.sankuai.xm.file.util.FileLogger;
import com.sankuai.xm.file.util.HashUtils;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.statistics.download.DownloadStatistics;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CommonDownloadTask extends DownloadTaskBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String bizKey;
    private String cachePath;
    private String downloadUrl;
    /**
     * -1 means the size is unknown. downloadFile replaces it with the server's content length only
     * while it is still -1.
     */
    private long expectedLength;
    /**
     * Decided once in the constructor from the target path, so the same choice governs both
     * writing and checkFileLength.
     */
    private boolean encrypted;
    /**
     * Private copy of the caller's headers. Each value is sent as its toString() text.
     */
    private HashMap<String, Object> headers;
    private String localPath;

    public CommonDownloadTask(String bizKey, String localPath, String resourceUrl, Map<String, Object> headers) {
        super(-1, -1L);
        Object[] objArr = {bizKey, localPath, resourceUrl, headers};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c49da79bd0ebdf944a5a3b7634ca693a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c49da79bd0ebdf944a5a3b7634ca693a");
            return;
        }
        this.bizKey = bizKey;
        this.localPath = localPath;
        this.expectedLength = -1;
        this.downloadUrl = resourceUrl;
        this.headers = new HashMap<>();
        // putAll copies the entries, so later changes to the caller's map do not reach the
        // request. A null map throws here.
        this.headers.putAll(headers);
        this.encrypted = CryptoProxy.getInstance().shouldEncrypt(localPath);
    }

    @Override
    public void initTaskInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "92825b1845a63a7495be7efec70c6210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "92825b1845a63a7495be7efec70c6210");
            return;
        }
        TransferInfo taskInfo = new TransferInfo();
        taskInfo.setType(1);
        taskInfo.setPath(this.localPath);
        // Offset and transferred size start at 0 because each download recreates the cache file
        // empty.
        taskInfo.setTransferredSize(0L);
        taskInfo.setOffset(0L);
        // Total and file size both take expectedLength, which is still -1 unless an earlier
        // download has set it.
        taskInfo.setTotalSize(this.expectedLength);
        taskInfo.getFileInfo().setSize(this.expectedLength);
        taskInfo.getFileInfo().setUrl(this.downloadUrl);
        taskInfo.getFileInfo().setBizKey(this.bizKey);
        taskInfo.setStatus(3);
        this.transferInfo = taskInfo;
    }

    @Override
    public boolean resolveCachePath() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9095e99949773ffdf84581bd866c6b3c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9095e99949773ffdf84581bd866c6b3c");
        }
        String cliPath = FileManager.getInstance().getCachePath() + "/.cache/";
        // The name is built only once and later calls reuse it, so a resumed run writes to the
        // same file.
        if (TextUtils.isEmpty(this.cachePath)) {
            // Example: a cache root of /data gives /data/.cache/, then bizKey, an underscore and
            // the MD5 digest of the URL. The same key and URL therefore map to one file.
            this.cachePath = cliPath + this.bizKey + "_" + HashUtils.digest("MD5", this.downloadUrl, "UTF-8");
        }
        return true;
    }

    @Override
    public boolean downloadFile() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "2d60c72b8ce1e7d03473253a78ede865", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "2d60c72b8ce1e7d03473253a78ede865");
        }
        // A fresh id for each attempt is sent as the Request-Id header and tagged on every log
        // line and report for that attempt.
        String requestId = UUID.randomUUID().toString();
        FileLogger.info("CommonDownloadTask::downloadFile =>request-Id is: %s , url: %s", requestId, this.downloadUrl);
        String errorInfo = "url:" + this.downloadUrl + " ";
        DownloadStatistics apDownloadStatics = DownloadStatistics.obtain();
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        OutputStream outFile = null;
        try {
            transferInfo.getStatistics().url = this.downloadUrl;
            httpConnection = HttpFactory.createConnection(this.downloadUrl);
            for (Map.Entry<String, Object> entry : this.headers.entrySet()) {
                // Calling toString on each value means a null header value throws, and the catch
                // below reports it as an exception.
                httpConnection.setHeader(entry.getKey(), entry.getValue().toString());
            }
            httpConnection.setHeader("Connection", "Keep-Alive");
            httpConnection.setHeader("Request-Id", requestId);
            httpConnection.setMethod("GET");
            // Connect and read timeouts are 30 seconds each.
            httpConnection.setConnectTimeout(30000);
            httpConnection.setReadTimeout(30000);
            transferInfo.getStatistics().receivedSize = 0L;
            // Any earlier partial file is deleted and recreated empty. Each attempt therefore
            // starts from byte 0, even though the stream is later opened in append mode.
            if (FileUtils.exists(this.cachePath)) {
                FileUtils.delete(this.cachePath);
            }
            FileUtils.createFile(this.cachePath);
            apDownloadStatics.url(httpConnection.getUrl()).host(httpConnection.getHost());
            // checkResponse comes from the base class. On false the method returns early, but the
            // finally block still closes the streams and disconnects.
            if (!checkResponse(httpConnection)) {
                return false;
            }
            inputStream = new BufferedInputStream(httpConnection.getInputStream());
            outFile = new BufferedOutputStream(FileUtils.openOutputStream(this.cachePath, true));
            // Encrypted targets are written through the crypto stream.
            if (this.encrypted) {
                // The crypto stream wraps the buffered file stream, so bytes are encrypted before
                // they are buffered.
                outFile = CryptoProxy.getInstance().wrapOutputStream(outFile, 0);
            }
            int realSize = httpConnection.getContentLength();
            transferInfo.getStatistics().extraInfo = "RequestId:" + requestId;
            // Only the first response fills in the expected size. On later runs the stored value
            // is kept, and it must still be positive.
            if (this.expectedLength == -1) {
                this.expectedLength = realSize;
                transferInfo.getFileInfo().setSize(this.expectedLength);
            }
            // Example: a response with no length (realSize -1) or a length of 0 is reported as
            // 11018, and the method returns before reading any body.
            if (realSize <= 0 || this.expectedLength <= 0) {
                String errorMessage = String.format("SimpleDownloadTask::downloadFile size error, [requestId:%s] info: %s, realSize: %s, targetSize: %s", requestId, errorInfo, Integer.valueOf(realSize), Long.valueOf(this.expectedLength));
                FileLogger.error(errorMessage);
                reportFailure(11018, errorMessage, requestId);
                return false;
            }
            byte[] buffer = new byte[1024];
            double current = 0.0d;
            int preProcess = -1;
            while (true) {
                int lens2 = inputStream.read(buffer);
                // A read of 0 or -1 ends the loop, and so does a stop or a suspend. In every case
                // the method goes on to flush and returns true.
                if (lens2 <= 0 || isInterrupted()) {
                    break;
                }
                outFile.write(buffer, 0, lens2);
                current += lens2;
                // Example: with expectedLength 5000, the first 1024-byte read gives
                // (int)(102400/5000) = 20. Since 20 is greater than -1, progress is notified, and
                // because 20 is a multiple of 20 it is also logged.
                int progress = (int) ((100.0d * current) / ((double) this.expectedLength));
                // Progress is reported only when the whole percentage grows.
                if (progress > preProcess) {
                    notifyProgress((long) current, this.expectedLength);
                    preProcess = progress;
                    // Only percentages that land exactly on a multiple of 20 are logged. A large
                    // read that jumps past one skips that log line.
                    if (preProcess % 20 == 0) {
                        FileLogger.info("CommonDownloadTask::downloadFile => [requestId:%s] percent: %d", requestId, progress);
                    }
                }
            }
            // Bytes still held in the buffered stream are pushed out before success is reported.
            // The streams themselves are closed in finally.
            outFile.flush();
            // The reported size is the number of bytes actually read. It can be below
            // expectedLength when the loop was interrupted.
            apDownloadStatics.code(102).version(2.0F).responseCode(httpConnection.getResponseCode()).size((long) current).report();
            return true;
        } catch (Exception e) {
            // Any exception, whether from the connection, the file or a null header value, is
            // recorded in reportInfo and turned into a false result.
            reportInfo.setExceptionName(e.getClass().getName());
            reportInfo.setExceptionMessage(e.getMessage());
            FileLogger.exception(requestId, e);
            reportException(errorInfo + e.getMessage(), requestId);
            return false;
        } finally {
            // Network details and end time are recorded whether the download succeeded, returned
            // early or threw.
            reportInfo.setNetworkType(NetworkUtils.getNetworkType());
            String networkInfo = NetworkUtils.getNetworkInfo();
            reportInfo.setNetworkInfo(networkInfo);
            transferInfo.getStatistics().networkInfo = networkInfo;
            reportInfo.setEndTime(System.currentTimeMillis());
            CloseUtils.close(inputStream);
            CloseUtils.close(outFile);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    @Override
    public boolean checkFileLength() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9adb1e6faaabb274d01d6ae7b8c15cbf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9adb1e6faaabb274d01d6ae7b8c15cbf");
        }
        long fileLen2 = transferInfo.getFileInfo().getSize();
        // A size of -1 (never learned) or 0 skips the check and counts as success.
        if (fileLen2 == -1 || fileLen2 == 0) {
            return true;
        }
        if (!FileUtils.exists(this.cachePath)) {
            // A missing cache file is only logged at this point; the length comparison below
            // decides the result.
            FileLogger.error("CommonDownloadTask::checkFileLength noExist=>cachePath :%s", this.cachePath);
        }
        long downFileLen = FileUtils.length(this.cachePath);
        // Encrypted files are compared against the encrypted length.
        if (this.encrypted) {
            // The expected plain size is converted to the size the crypto stream writes, because
            // the cache file holds encrypted bytes.
            fileLen2 = CryptoProxy.getInstance().getEncryptedLength(Long.valueOf(fileLen2), 0);
        }
        if (downFileLen != fileLen2) {
            FileLogger.error("CommonDownloadTask::checkFileLength => length is %s ,size is %s , path is %s, downloadUrl is: %s", downFileLen, fileLen2, this.cachePath, this.downloadUrl);
            return false;
        }
        FileLogger.info("CommonDownloadTask::checkFileLength => success length is %d", downFileLen);
        return true;
    }

    @Override
    public boolean finishDownload() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9b854aed26c11b651257827d58bd36e0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9b854aed26c11b651257827d58bd36e0");
        }
        // The result of FileUtils.move is the whole result, and both paths are logged in either
        // case.
        if (FileUtils.move(this.cachePath, this.localPath)) {
            FileLogger.info("CommonDownloadTask::finishDownload => move success path is %s cache file is %s", this.localPath, this.cachePath);
            return true;
        }
        FileLogger.error("CommonDownloadTask::checkFileLength => move failed path is %s cache file is %s", this.localPath, this.cachePath);
        return false;
    }

    @Override
    public boolean removeCache() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "ae37428874eba9b931c554458bad11f5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "ae37428874eba9b931c554458bad11f5");
        }
        FileLogger.info("CommonDownloadTask::removeCache => path is %s", this.cachePath);
        // The delete result is returned as is. cachePath must already have been set by
        // resolveCachePath.
        return FileUtils.delete(this.cachePath);
    }
}
