/*
 * Holds the file module's shared state: the application context, the agent cache path, and one
 * TransferManager and ProxyManager created with the instance. getContext and getCachePath return
 * null until init runs. The report methods only pass values into static setters on RequestParams,
 * and stop only stops the transfer manager.
 */
package com.sankuai.xm.file;

import android.content.Context;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.file.proxy.ProxyManager;
import com.sankuai.xm.file.proxy.RequestParams;
import com.sankuai.xm.file.transfer.TransferManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileManager {

    //应用上下文
    private Context appContext;
    //文件传输控制类
    private TransferManager transferManager;
    private ProxyManager proxyManager;
    //agent的cache目录
    private String cachePath;
    //文件模块是否已经初始化
    private AtomicBoolean initialized;

    /**
     * The instance is built the first time getInstance touches this holder, and the JVM's class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        public static final FileManager INSTANCE = new FileManager();
    }

    private FileManager() {
        initialized = new AtomicBoolean(false);
        transferManager = new TransferManager();
        proxyManager = new ProxyManager();
        cachePath = null;
        appContext = null;
    }

    public static FileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // Only the first call sets the fields. Later calls change nothing, even with a different
        // context, and context must be non-null.
        if (initialized.compareAndSet(false, true)) {
            // Keeps the application context rather than the one passed in, so an activity given
            // here is not retained.
            appContext = context.getApplicationContext();
            cachePath = FileUtils.getDirectory("cache/agent/").getAbsolutePath();
        }
    }

    public void stop() {
        transferManager.stop();
    }

    public Context getContext() {
        return appContext;
    }

    public void reportEvent(long ts, String reqID, String style, String eventID) {
        RequestParams.setParams(ts, reqID, style, eventID);
    }

    public void reportStatusCode(int code) {
        // The cast keeps only the low 16 bits, so 70000 is stored as 4464.
        RequestParams.setStatusCode((short) code);
    }

    public void reportMessage(String msg) {
        RequestParams.setMessage(msg);
    }

    public String getCachePath() {
        return cachePath;
    }

    public TransferManager getTransferManager() {
        return transferManager;
    }

    public ProxyManager getProxyManager() {
        return proxyManager;
    }

    /** The transfer manager in its role of uploader. */
    public TransferManager getUploader() {
        // Returns the same object as getTransferManager.
        return transferManager;
    }
}
