/*
 * Downloads a URL into a file through OkHttpUtils.simpleDownload with the given client, while the
 * base class holds an exclusive lock on lockFilePath, so downloads sharing that lock path run one
 * at a time.
 */
package com.meituan.robust.assistant.ProcessSafe;

import com.meituan.robust.assistant.OkHttpUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public class ProcessSafeDownloadFile extends ProcessSafeOperateAbstract<Boolean> {

    private OkHttpClient client;
    private String url;
    private File file;
    private String lockFilePath;

    public ProcessSafeDownloadFile(OkHttpClient client, String url, File file, String lockFilePath) {
        this.client = client;
        this.url = url;
        this.file = file;
        this.lockFilePath = lockFilePath;
    }

    @Override
    protected String getLockPath() {
        return lockFilePath;
    }

    @Override
    protected Boolean lockFailure() {
        return false;
    }

    @Override
    protected Boolean operate() {
        // Every throwable from the download is swallowed here and becomes false, so this operation
        // never throws and the base class's failure() path is not used for it.
        try {
            return OkHttpUtils.simpleDownload(client, url, file, true);
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    protected Boolean failure() {
        return false;
    }
}
