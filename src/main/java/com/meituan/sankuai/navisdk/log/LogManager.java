/*
 * Runs on-device logging as one shared object: the constructor wires a config manager, thread
 * pool, file manager, storage managers, content managers, a writer, an uploader and two loopers,
 * all handed this object as their context. Calls must go in order: init stores the Android context
 * and loads cloud config, start launches the upload loop, write loop and serialization, and stop
 * halts them. log, writeAsync and uploadAsync do nothing unless the cloud config enables logging
 * and the manager is running. Every failure is caught and reported through RaptorHelper rather
 * than thrown to callers.
 */
package com.meituan.sankuai.navisdk.log;

import android.content.Context;

import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticEntity;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.log.common.LogCloudConfigManager;
import com.meituan.sankuai.navisdk.log.common.LogFileManager;
import com.meituan.sankuai.navisdk.log.common.LogThreadPoolManager;
import com.meituan.sankuai.navisdk.log.upload.LogRemoteStorageManager;
import com.meituan.sankuai.navisdk.log.upload.LogUploadLooper;
import com.meituan.sankuai.navisdk.log.upload.LogUploader;
import com.meituan.sankuai.navisdk.log.write.LogContentManager;
import com.meituan.sankuai.navisdk.log.write.LogContentSerializationManager;
import com.meituan.sankuai.navisdk.log.write.LogLocalStorageManager;
import com.meituan.sankuai.navisdk.log.write.LogWriter;
import com.meituan.sankuai.navisdk.log.write.LogWriterLooper;

/*
LogManager 作为日志功能的管理，负责:
1、日志操作
2、多线程和线程池操作
3、调用 Uploader 负责上传日志
4、调用 Writer 负责新建文件、写入文件、切分文件、管理文件等
5、管理文件-写入等
6、日志批量/分时段写入
7、日志批量/分时段上传
8、日志云同步管理
* */
public class LogManager implements ILogManager, ILogManagerContext {

    /**
     * Built eagerly when the class loads, with no context; callers must still call init and start
     * on it.
     */
    private static final ILogManager mInstance = new LogManager();
    private Context mContext;
    /**
     * Becomes true only when config init returns without throwing.
     */
    private boolean mHasInit;
    /**
     * Becomes true only when all three start calls return, and false only when all three stop
     * calls return.
     */
    private boolean mIsRunning;

    private LogCloudConfigManager mConfigManager;
    private LogThreadPoolManager mThreadPoolManager;
    private LogFileManager mFileManager;

    private LogUploadLooper mUploadLooper;
    private LogUploader mUploader;
    private LogWriterLooper mWriteLooper;
    private LogWriter mWriter;

    private LogContentManager mLogContentManager;
    private LogContentSerializationManager mLogContentSerializationManager;
    private LogLocalStorageManager mLocalStorageManager;
    private LogRemoteStorageManager mRemoteStorageManager;

    public static ILogManager getInstance() {
        return mInstance;
    }

    /**
     * Creation order matters because later components take earlier ones as arguments, e.g. the
     * file manager needs the config manager and the writer needs the file, storage, content and
     * thread pool managers.
     */
    public LogManager() {
        mThreadPoolManager = new LogThreadPoolManager(this);
        mConfigManager = new LogCloudConfigManager(this);
        mFileManager = new LogFileManager(this, mConfigManager);
        mLocalStorageManager = new LogLocalStorageManager(this, mFileManager, mConfigManager);
        mRemoteStorageManager = new LogRemoteStorageManager(this, mFileManager, mConfigManager);

        mLogContentManager = new LogContentManager(this);
        mLogContentSerializationManager = new LogContentSerializationManager(this, mThreadPoolManager, mLogContentManager);

        mWriter = new LogWriter(this, mFileManager, mLocalStorageManager, mLogContentManager, mThreadPoolManager);
        mUploader = new LogUploader(this, mFileManager, mRemoteStorageManager, mConfigManager, mThreadPoolManager);

        mUploadLooper = new LogUploadLooper(this);
        mWriteLooper = new LogWriterLooper(this);

        mHasInit = false;
        mIsRunning = false;
    }

    @Override
    public void init(Context context) {
        // A repeated init is ignored, so the first successful context is kept; a null context
        // leaves the manager uninitialized, so start will return at once.
        if (mHasInit) {
            return;
        }

        if (context == null) {
            return;
        }
        mContext = context;
        // If config init throws, mHasInit stays false, so a later init call can try again.
        try {
            mConfigManager.init();
            mHasInit = true;
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_init", throwable);
        }
    }

    @Override
    public void start() {
        // Starting before a successful init does nothing.
        if (!mHasInit) {
            return;
        }

        if (mIsRunning) {
            return;
        }

        // A throw in any of these leaves mIsRunning false, so a later start call runs all three
        // again.
        try {
            mUploadLooper.startUploadLoop();
            mWriteLooper.startWriteLoop();
            mLogContentSerializationManager.start();
            mIsRunning = true;
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_start", throwable);
        }

    }

    @Override
    public void stop() {
        if (!mHasInit) {
            return;
        }
        if (!mIsRunning) {
            return;
        }

        try {
            // Stops the same three parts that start launched, in the same order.
            mUploadLooper.stopUploadLoop();
            mWriteLooper.stopWriteLoop();
            mLogContentSerializationManager.stop();
            mIsRunning = false;
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_stop", throwable);
        }

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean hasInit() {
        return mHasInit;
    }

    @Override
    public void uploadAsync() {
        // The config's enable flag defaults to false, so uploading stays off until cloud config
        // turns it on.
        if (!mConfigManager.getLogConfig().enable()) {
            return;
        }
        // Also needs a completed init and a running state; start already requires init, so this
        // checks both for safety of order.
        if (!mHasInit || !mIsRunning) {
            return;
        }
        try {
            mUploader.uploadAsync();
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_upload", throwable);
        }
    }

    @Override
    public void writeAsync() {
        // Same gating as uploadAsync: enabled config, then initialized and running.
        if (!mConfigManager.getLogConfig().enable()) {
            return;
        }
        if (!mHasInit || !mIsRunning) {
            return;
        }
        try {
            mWriter.writeAsync();
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_write", throwable);
        }
    }

    @Override
    public void log(String content, int level) {
        if (!mConfigManager.getLogConfig().enable()) {
            return;
        }
        // Only the running flag is checked here; running can only be set after init succeeded.
        if (!mIsRunning) {
            return;
        }
        try {
            // Hands the content to the content manager, which queues it asynchronously for the
            // writer.
            mLogContentManager.addContentAsync(content, level);
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_log", throwable);
        }
    }

    @Override
    public void log(StatisticEntity statisticEntity, int level) {
        if (!mConfigManager.getLogConfig().enable()) {
            return;
        }
        if (!mIsRunning) {
            return;
        }
        try {
            // Same gating and error key as the string overload, for statistic entities.
            mLogContentManager.addContentAsync(statisticEntity, level);
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("key_log_manager_log", throwable);
        }
    }

}
