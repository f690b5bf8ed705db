/*
 * Wraps a BaseRecordManager that takes its package, info and record file names from the subclass,
 * and routes file work onto one shared single-thread executor. Path and file-list getters call the
 * wrapped manager directly on the caller's thread. Record, read, move, derive, delete and clear
 * operations are either queued without waiting or submitted and then awaited through Future.get.
 * Because the executor is static, queued work from every instance runs one task at a time in queue
 * order. Failures are logged and returned as null or false instead of being thrown, and a volatile
 * flag can switch recording off.
 */
package com.meituan.sankuai.navisdk.record;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 本类使用了模板方法，其中的实现虽然使用了单线程，但是并不意味着这里外部调用之间都是同步的，调用跟这里的线程执行顺序可能有很大差异。
 */
public abstract class ThreadSafeRecordManager {
    public static final String TAG = "ThreadSafeRecordManager";
    /**
     * Built in the constructor; getRecordManager replaces it only if it is null.
     */
    private BaseRecordManager mBaseRecordManager;

    /**
     * Application context stored by init; stays null until init receives a non-null context, and
     * is passed into getMainDirRootPath.
     */
    protected Context mContext;

    /**
     * The anonymous BaseRecordManager calls these three hooks each time it needs a name, so this
     * class never caches the subclass's values.
     */
    public abstract String getPackageName();

    public abstract String getInfoName();

    public abstract String getRecordFileName();

    /**
     * Static, so all instances share the one worker. Tasks run one at a time in the order they
     * were queued, which keeps queued file operations from overlapping. A blocking caller that is
     * itself running on this worker would wait on its own queue forever, so the awaiting methods
     * below must not be called from inside a queued task.
     */
    public static ExecutorService mRecordFileExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that a value set by setShouldRecord on one thread is seen by recordSafe on
     * another; recording is on by default.
     */
    private volatile boolean mShouldRecord = true;

    /**
     * Creates the forwarding manager up front, so the worker thread normally finds it already
     * built.
     */
    public ThreadSafeRecordManager() {
        // 在构造时即创建记录管理器，避免在记录线程中首次创建
        mBaseRecordManager = new BaseRecordManager() {
            @Override
            public String getPackageName() {
                return ThreadSafeRecordManager.this.getPackageName();
            }

            @Override
            public String getInfoName() {
                return ThreadSafeRecordManager.this.getInfoName();
            }

            @Override
            public String getRecordFileName() {
                return ThreadSafeRecordManager.this.getRecordFileName();
            }
        };
    }

    /**
     * A null context returns at once, leaving mContext and the manager uninitialised. The
     * application context is kept so that no shorter-lived context stays referenced.
     */
    public void init(@Nullable Context context) {
        if (context == null)
            return;
        mContext = context.getApplicationContext();
        getRecordManager().init(mContext);
    }

    /**
     * Normally returns the instance built in the constructor; the null branch builds an identical
     * forwarding manager. There is no locking here.
     */
    public BaseRecordManager getRecordManager() {
        if (mBaseRecordManager == null) {
            mBaseRecordManager = new BaseRecordManager() {
                @Override
                public String getPackageName() {
                    return ThreadSafeRecordManager.this.getPackageName();
                }

                @Override
                public String getInfoName() {
                    return ThreadSafeRecordManager.this.getInfoName();
                }

                @Override
                public String getRecordFileName() {
                    return ThreadSafeRecordManager.this.getRecordFileName();
                }
            };
        }
        return mBaseRecordManager;
    }

    /**
     * 可在子线程调用
     */
    public boolean isRecordToInternal() {
        return getRecordManager().isRecordToInternal();
    }

    /**
     * 子线程调用会影响数据
     */
    public void setIsRecordToInternal(boolean isRecordToInternal) {
        getRecordManager().setIsRecordToInternal(isRecordToInternal);
    }

    /**
     * 可在子线程调用
     */
    public ArrayList<String> readRecordTypeSafe(final File logFile, final int type) {
        // Submits the read to the shared worker and blocks until it and every task queued before
        // it have finished. Returns null when the read throws inside the task or when get fails,
        // for example because the caller is interrupted.
        Future f = submit(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                try {
                    // Result unused; called only so the manager exists before the static read
                    // runs.
                    getRecordManager();
                    return BaseRecordManager.readRecordType(logFile, type);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "readRecordTypeSafe  error: \n" + e, e);
                    return null;
                }
            }
        });
        try {
            LogUtils.error(TAG, "readRecordTypeSafe  success: \n");
            // The cast is unchecked because the Future is raw.
            return (ArrayList<String>) f.get();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "readRecordTypeSafe  error: \n" + e, e);
            return null;
        }
    }

    /**
     * 可在子线程调用
     */
    public String getMainDirRootPath() {
        // Passes mContext, which is null until init has been given a context.
        return getRecordManager().getMainDirRootPath(mContext);
    }

    /**
     * 可在子线程调用
     */
    public String getMainDirRootPath(boolean isInternal) {
        return getRecordManager().getMainDirRootPath(mContext, isInternal);
    }

    /**
     * 可在子线程调用
     */
    public String getPlayBackPath() {
        return getRecordManager().getPlaybackRootPath();
    }

    /**
     * 可在子线程调用
     */
    public String getPlayBackPath(boolean isInternal) {
        return getRecordManager().getPlaybackRootPath(isInternal);
    }

    /**
     * 可在子线程调用
     */
    public String getRecordedPath() {
        return getRecordManager().getRecordedPath();
    }

    /**
     * 可在子线程调用
     */
    public String getRecordedPath(boolean isInternal) {
        return getRecordManager().getRecordedPath(isInternal);
    }

    /**
     * 子线程调用会影响数据
     */
    public void setDerivedRootPath(String derivedPath) {
        getRecordManager().setDerivedRootPath(derivedPath);
    }

    public String getDerivedRootPath() {
        return getRecordManager().getDerivedRootPath();
    }

    public String getDerivedRootDir() {
        return getRecordManager().getDerivedRootDir();
    }

    /**
     * 可在子线程调用
     */
    public String getRecordedDir() {
        return getRecordManager().getRecordedDir();
    }

    /**
     * 可在子线程调用
     */
    public String getRecordedDir(boolean isInternalDir) {
        return getRecordManager().getRecordedDir(isInternalDir);
    }

    /**
     * 可在子线程调用
     */
    public String getRecordingDir() {
        return getRecordManager().getRecordingDir();
    }

    /**
     * 可在子线程调用
     */
    public String getRecordingDir(boolean isInternalDir) {
        return getRecordManager().getRecordingDir(isInternalDir);
    }

    /**
     * 可在子线程调用
     */
    public String getAbortPath() {
        return getRecordManager().getAbortPath();
    }

    /**
     * 可在子线程调用
     */
    public String getAbortPath(boolean isInternal) {
        return getRecordManager().getAbortPath(isInternal);
    }

    /**
     * 可在子线程调用
     */
    public String getAbortDir() {
        return getRecordManager().getAbortDir();
    }

    /**
     * 可在子线程调用
     */
    public String getAbortDir(boolean isInternal) {
        return getRecordManager().getAbortDir(isInternal);
    }

    /**
     * 可在子线程调用
     */
    public String getUploadedDir() {
        return getRecordManager().getUploadedDir();
    }

    /**
     * 可在子线程调用
     */
    public String getUploadedDir(boolean isInternal) {
        return getRecordManager().getUploadedDir(isInternal);
    }

    /**
     * 可在子线程调用
     */
    public String getZipUploadPath() {
        return getRecordManager().getZipUploadPath();
    }

    /**
     * 可在子线程调用
     */
    public String getZipDownloadPath() {
        return getRecordManager().getZipDownloadPath();
    }

    /**
     * 可在子线程调用
     */
    public File[] getRecordingFileList() {
        return getRecordManager().getRecordingFileList();
    }

    /**
     * 可在子线程调用
     */
    public File[] getRecordedFileList() {
        return getRecordManager().getRecordedFileList();
    }

    /**
     * 可在子线程调用
     */
    public File[] getUploadedFileList() {
        return getRecordManager().getUploadedFileList();
    }

    /**
     * 可在子线程调用
     */
    public File[] getAbortFileList() {
        return getRecordManager().getAbortFileList();
    }

    /**
     * 将某个任务加入线程池中等待执行
     *
     * @param r 任务
     */
    public void execute(Runnable r) {
        // Queues r and returns at once; nothing here catches what r throws, so tasks passed in
        // should handle their own exceptions.
        mRecordFileExecutor.execute(r);
    }

    /**
     * Static so that the static readMapSafe can use the same queue as the instance methods.
     */
    public static <T> Future<T> submit(Callable<T> t) {
        return mRecordFileExecutor.submit(t);
    }

    /**
     * These overloads write to the subclass's record file and always take the asynchronous path.
     */
    public void recordSafe(String info, int type) {
        recordSafe(getRecordFileName(), info, type, true, null);
    }

    public void recordSafe(String info, int type, String typeDesc) {
        recordSafe(getRecordFileName(), info, type, true, typeDesc);
    }

    /**
     * 存储信息
     *
     * @param info 记录信息
     */
    public void recordSafe(String fileName, String info, int type, String typeDesc) {
        recordSafe(fileName, info, type, true, typeDesc);
    }

    /**
     * 存储信息
     *
     * @param info 记录信息
     * @param type 信息类型
     */
    public void recordSafe(String fileName, String info, int type) {
        recordSafe(fileName, info, type, true, null);
    }

    /**
     * The flag is read on the caller's thread when the call is made, so a record queued before
     * setShouldRecord(false) still runs. The synchronous branch writes on the caller's thread and
     * is not ordered with tasks waiting in the queue.
     */
    public void recordSafe(String fileName, String info, int type, boolean isAsync, String typeDesc) {
        if (!shouldRecord()){
            LogUtils.infoWithStack(TAG, "recordSafe() skip: fileName = [" + fileName + "], info = [" + info + "], type = [" + type + "], isAsync = [" + isAsync + "], typeDesc = [" + typeDesc + "]");
            return;
        }
        if (!isAsync) {
            try {
                getRecordManager().record(fileName, info, type, typeDesc);
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "recordSafe  error: \n" + e, e);
            }
            return;
        }
        // Exceptions are caught inside the task because execute returns no Future through which
        // they could be reported.
        ThreadSafeRecordManager.mRecordFileExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    getRecordManager().record(fileName, info, type, typeDesc);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "recordSafe  error: \n" + e, e);
                }
            }
        });
    }

    /**
     * Only affects recordSafe calls made after this point; tasks already queued are not cancelled.
     */
    public void setShouldRecord(boolean record){
        mShouldRecord = record;
    }

    private boolean shouldRecord(){
        return mShouldRecord;
    }

    /**
     * 可在子线程调用
     */
    @Nullable
    public static HashMap<Integer, ArrayList> readMapSafe(final HashMap<Integer, Class> classTypeMap, final File file) {
        // Same blocking pattern as readRecordTypeSafe: waits for the queued read and returns null
        // on a failure inside the task or in get.
        Future f = submit(new Callable<HashMap<Integer, ArrayList>>() {
            @Override
            public HashMap<Integer, ArrayList> call() {
                try {
                    return BaseRecordManager.read(classTypeMap, file);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "readMapSafe  error() classTypeMap:" + classTypeMap + " file:" + file.getAbsolutePath(), e);
                    return null;
                }
            }
        });
        try {
            LogUtils.verbose(TAG, "readMapSafe  success: \n");
            return (HashMap<Integer, ArrayList>) f.get();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "readMapSafe  error: \n" + e, e);
            return null;
        }
    }

    /**
     * 可在子线程调用
     */
    public void moveAllRecordingToAbortSafe() {
        // Returns before the move happens. Any task queued later on the same worker runs only
        // after the move has finished.
        mRecordFileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getRecordManager().moveAllRecordingToAbort();
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "moveAllRecordingToAbortSafe  error: \n" + e, e);
                }
            }
        });
    }

    /**
     * 可在子线程调用
     * @param file DR、SDR包移入recorded
     */
    @Deprecated
    public String moveToRecordedSafe(final File file) {
        // A null or missing file returns null without queuing anything. Existence is checked on
        // the caller's thread, before earlier queued tasks have run.
        if (file != null && file.exists()) {
            Future f = mRecordFileExecutor.submit(new Callable<String>() {
                @Override
                public String call() {
                    try {
                        return getRecordManager().moveToRecorded(file);
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "moveToRecordedSafe  error: \n" + e, e);
                        return null;
                    }
                }
            });
            try {
                return (String) f.get();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "moveToRecordedSafe  error: \n" + e, e);
                // When get fails, returns the path the file would have in the recorded directory,
                // built by plain concatenation: a directory of /x/recorded/ and a name of a.dr
                // give /x/recorded/a.dr.
                return getRecordedDir() + file.getName();
            }
        } else {
            return null;
        }
    }

    /**
     * 可在子线程调用
     */
    public String moveToOtherSafe(String sourceFileName, String destFileName) {
        // Empty or null names return null without queuing. The existence check runs inside the
        // task, so it sees the files as earlier queued tasks left them.
        if (TextUtils.isEmpty(sourceFileName) || TextUtils.isEmpty(destFileName)) {
            return null;
        }

        Future f =  mRecordFileExecutor.submit(new Callable<String>() {
            @Override
            public String call() {
                try {
                    final File file =new File(sourceFileName);
                    final File destFile = new File(destFileName);
                    if (!file.exists()) {
                        LogUtils.error(TAG, "moveToOtherSafe() called with: sourceFileName 不存在 = [" + sourceFileName + "], destFileName = [" + destFileName + "]");
                        return null;
                    }
                    return RecordFileUtil.moveToOther(file, destFile);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "moveToOtherSafe  error: \n" + e, e);
                    return null;
                }
            }
        });

        try {
            return (String) f.get();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "moveToOtherSafe() called with: sourceFileName = [" + sourceFileName + "], destFileName = [" + destFileName + "]", e);
            return null;
        }
    }

    /**
     * 可在子线程调用
     */
    public boolean deriveToExternal(final File file, boolean isAsync) {
        // On the synchronous path, exceptions from the manager reach the caller. On the
        // asynchronous path they become false.
        if (!isAsync) {
            return getRecordManager().deriveToExternal(file, null);
        } else {
            Future f = mRecordFileExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    try {
                        return getRecordManager().deriveToExternal(file, null);
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "deriveToExternal  error: \n" + e, e);
                        return false;
                    }
                }
            });
            try {
                return (boolean) f.get();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "deriveToExternal  error: \n" + e, e);
                return false;
            }
        }
    }

    /**
     * 可在子线程调用
     */
    public boolean deriveToExternal(final String scene, boolean isAsync) {
        // Looks the scene up without the derived directory. When no copy exists, a null file is
        // passed on.
        return deriveToExternal(getNaviSceneFile(false, scene), isAsync);
    }

    /**
     * 可在子线程调用
     */
    public boolean deriveAllScene(boolean isAsync) {
        // Same split as deriveToExternal: the synchronous call can throw, while the queued call
        // reports failure as false.
        if (!isAsync) {
            return getRecordManager().deriveAllNaviSceneToExternal();
        } else {
            Future f = mRecordFileExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        return getRecordManager().deriveAllNaviSceneToExternal();
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "deriveAllScene  error: \n" + e, e);
                        return false;
                    }
                }
            });
            try {
                return (boolean) f.get();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "deriveSceneToExternal  error: \n" + e, e);
                return false;
            }
        }
    }

    /**
     * 可在子线程调用
     */
    public File getNaviSceneFile(boolean isPlayback, String scene) {
        // Directories are searched in a fixed order: recorded, abort, recording, uploaded, and
        // then derived only when isPlayback is true. The first existing match wins. For example, a
        // scene present in both abort and uploaded resolves to the abort copy. Paths are plain
        // concatenation, and the lookup runs on the caller's thread.
        File file = new File(getRecordManager().getRecordedDir() + scene);
        if (!file.exists()) {
            file = new File(getRecordManager().getAbortDir() + scene);
        }
        if (!file.exists()) {
            file = new File(getRecordManager().getRecordingDir() + scene);
        }
        if (!file.exists()) {
            file = new File(getRecordManager().getUploadedDir() + scene);
        }
        if (isPlayback && !file.exists()) {
            file = new File(getRecordManager().getDerivedRootDir() + scene);
        }

        // Null only when no searched directory holds the scene.
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * 可在子线程调用
     */
    public boolean deleteScene(final String scene, final boolean isPlayback, boolean isAsync) {
        // An empty or null scene returns false without looking anything up.
        if (TextUtils.isEmpty(scene)) {
            return false;
        }

        // The file is resolved on the caller's thread at call time, not when the queued delete
        // runs. It can be null if no copy was found.
        final File finalSceneFile = getNaviSceneFile(isPlayback, scene);

        if (!isAsync) {
            return RecordFileUtil.deleteFile(finalSceneFile);
        } else {
            Future f = mRecordFileExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        return RecordFileUtil.deleteFile(finalSceneFile);
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "deriveAllScene  error: \n" + e, e);
                        return false;
                    }
                }
            });
            try {
                return (boolean) f.get();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "deriveSceneToExternal  error: \n" + e, e);
                return false;
            }
        }
    }

    /**
     * 可在子线程调用
     */
    public boolean clearOldSceneSafe() {
        Future f = mRecordFileExecutor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // Both clean-ups run inside one task, so no other queued work runs between
                    // them. Only the time-based result is returned. If clearOldFile throws, the
                    // size-based pass is skipped and false is returned.
                    boolean boolFile =  getRecordManager().clearOldFile();
                    getRecordManager().clearOldFileBySize();
                    return boolFile;
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "clearOldScene  error: \n" + e, e);
                    return false;
                }
            }
        });
        try {
            return (boolean) f.get();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "clearOldScene  error: \n" + e, e);
            return false;
        }
    }

    /**
     * 可在子线程调用
     */
    public boolean clearOldScene(final long expireTimeMS, boolean isAync) {
        // expireTimeMS is passed through unchanged. As in the other methods, only the queued
        // branch turns exceptions into false.
        if (!isAync) {
            return getRecordManager().clearOldRecordedFile(expireTimeMS);
        } else {
            Future f = mRecordFileExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        return getRecordManager().clearOldRecordedFile(expireTimeMS);
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "clearOldScene  error: \n" + e, e);
                        return false;
                    }
                }
            });
            try {
                return (boolean) f.get();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "clearOldScene  error: \n" + e, e);
                return false;
            }
        }
    }

    /**
     * 可在子线程调用
     */
    public boolean clearAllScene(boolean isAync) {
        // The synchronous branch calls the manager on the caller's thread, where it can overlap
        // queued tasks and can throw. The queued branch waits its turn and reports failure as
        // false.
        if (!isAync) {
            return getRecordManager().clearAllRecorded();
        } else {
            Future f = mRecordFileExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        return getRecordManager().clearAllRecorded();
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable(TAG, "clearAllScene  error: \n" + e, e);
                        return false;
                    }
                }
            });
            try {
                return (boolean) f.get();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "clearAllScene  error: \n" + e, e);
                return false;
            }
        }
    }
}
