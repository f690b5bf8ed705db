package com.sankuai.xm.file.transfer.download;

import com.sankuai.xm.file.FileErrorCodes;
import com.sankuai.xm.file.util.FileLogger;
import com.sankuai.xm.network.http.HttpConnection;

import java.io.IOException;

/**
 * A download run through a cache file. Whoever queues the task makes its record first
 * ({@link #initTaskInfo()}); prepare checks that it is there, initialize resolves the cache
 * path, transfer fetches the file, verifyResult checks its length, and finish moves a checked
 * file to its place and removes the cache in every case.
 */
public abstract class DownloadTaskBase extends AbstractDownloadTask implements DownloadOperations {
    private boolean verified;

    public DownloadTaskBase(int serType, long msgId) {
        super(serType, msgId);
    }

    /** Makes the task's record ({@code transferInfo}); called before the task is started. */
    public abstract void initTaskInfo();

    @Override
    public boolean prepare() {
        verified = false;
        if (transferInfo == null) {
            errorCode = FileErrorCodes.ERROR_11001;
            return false;
        }
        return true;
    }

    @Override
    public boolean initialize() {
        return resolveCachePath();
    }

    @Override
    public boolean shouldTransfer() {
        return true;
    }

    @Override
    public boolean transfer() {
        return downloadFile();
    }

    @Override
    public boolean verifyResult() {
        verified = checkFileLength();
        return verified;
    }

    @Override
    public boolean finish() {
        boolean done = verified && finishDownload();
        removeCache();
        return done;
    }

    /** A 2xx answer goes on; any other is reported as failed (11007) with its code. */
    protected boolean checkResponse(HttpConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            return true;
        }
        reportFailure(FileErrorCodes.ERROR_11007, "http response code " + code, null);
        return false;
    }

    protected void reportFailure(int code, String message, String requestId) {
        errorCode = code;
        reportInfo.setErrorCode(code);
        reportInfo.setExceptionMessage(message);
        FileLogger.error("DownloadTaskBase::reportFailure => [requestId:%s] code: %d, %s", requestId, code, message);
    }

    protected void reportException(String message, String requestId) {
        reportFailure(FileErrorCodes.ERROR_11008, message, requestId);
    }
}
