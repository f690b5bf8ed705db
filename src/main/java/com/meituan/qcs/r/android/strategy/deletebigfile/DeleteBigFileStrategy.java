/*
 * Removes a fixed set of large files from the app's internal files directory on a pool thread,
 * after the app moves to the background. start returns early unless the remote config flag is on
 * and the persisted done flag is unset; otherwise it stores the Context and registers a lifecycle
 * listener, and every later background event queues deleteBigFiles. deleteBigFiles deletes the
 * diggers tree, the two speech data files under qcsr and one jar, then saves the done flag so
 * later start calls return early. An exception stops the run before the flag is saved and is only
 * logged, so the next background event tries again.
 */
package com.meituan.qcs.r.android.strategy.deletebigfile;

import android.content.Context;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.android.task.ThreadPools;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DeleteBigFileStrategy {

    /**
     * Set by start and read later on the pool thread; deleteBigFiles returns at once while it is
     * still null.
     */
    private Context context;

    /**
     * Preference key of the done flag, written only after all three deletions return without
     * throwing.
     */
    private static final String DELETED_KEY = "key_is_deleted";

    private ExecutorService executor;

    private DeleteBigFileStrategy() {
        executor = ThreadPools.scheduledPool;
    }

    /**
     * The holder class is initialised on the first getInstance call, which builds the single
     * instance lazily without explicit locking.
     */
    private static final class InstanceHolder {
        private static DeleteBigFileStrategy instance = new DeleteBigFileStrategy();

        public static DeleteBigFileStrategy get() {
            return instance;
        }
    }

    public static DeleteBigFileStrategy getInstance() {
        return InstanceHolder.get();
    }

    public void start(Context context) {
        if (!isFeatureEnabled()) {
            return;
        }
        // Once a previous run has saved the flag, no listener is registered at all, so nothing is
        // queued in this process.
        boolean isDeleted = PreferenceStore.getDefault().getBoolean(DELETED_KEY, false);
        if (isDeleted) {
            return;
        }
        this.context = context;
        ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                // Each background event queues one full pass; passes after the files are gone find
                // nothing and still re-save the flag.
                if (executor != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            deleteBigFiles();
                        }
                    });
                }

            }
        });
    }

    private void deleteBigFiles() {
        try {
            if (context == null) {
                return;
            }
            boolean isAvailable = isFilesDirAvailable(); //先不考虑sd卡的情况，仅删除FilesDir中的文件
            if (!isAvailable) {
                return;
            }
            //开始删除文件
            deleteDiggers();
            deleteQcsrDir();
            deleteAutonaviJar();
            // File.delete reports failure by returning false rather than throwing, so the flag is
            // saved even if some files could not be removed.
            PreferenceStore.getDefault().putBoolean(DELETED_KEY, true);
        } catch (Exception e) {
            CarrierLogger.logEventDefault("strategy delete File", "delete file failed", e.getMessage());
        }
    }

    private boolean isFeatureEnabled() {
        GlobalConfig globalConfig = HornConfigManager.getInstance().getHornConfig();
        if (globalConfig != null) {
            // A missing config object counts as disabled.
            return globalConfig.isDeleteBigFile;
        }
        return false;
    }

    /**
     * 删除diggers目录
     */
    public void deleteDiggers() {
        File file = new File(context.getFilesDir().getPath() + "/diggers");
        deleteRecursively(file);
    }

    /**
     * 删除离线语音数据文件
     */
    public void deleteQcsrDir() {
        File file = new File(context.getFilesDir().getPath() + "/qcsr");
        // Only the two speech data files are removed; other files under qcsr and the directories
        // themselves stay.
        deleteTtsDataFiles(file);
    }


    public void deleteAutonaviJar() {
        File file = new File(context.getFilesDir().getPath() + "/autonavi_Resource1_1_0.jar");
        deleteRecursively(file);
    }

    /**
     * 递归删除目录下的离线语音数据文件
     *
     * @param file 将要删除的文件目录
     */
    private void deleteTtsDataFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // listFiles can return null for an unreadable directory, in which case only this path
        // itself is checked.
        File[] childFiles = file.isDirectory() ? file.listFiles() : null;
        if (childFiles != null) {
            for (File childFile : childFiles) {
                deleteTtsDataFiles(childFile);
            }
        }

        // Matching is by suffix of the full path, checked after the children, so any file whose
        // name ends with either string is deleted wherever it sits below qcsr.
        if (file.getPath() != null && (file.getPath().endsWith("bd_etts_text.dat")
                || file.getPath().endsWith("bd_etts_speech_female.dat"))) {
            file.delete();
        }
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param file 将要删除的文件目录
     */
    private void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // Children are removed first so the directory is empty when its own delete runs; a plain
        // file goes straight to delete.
        File[] childFiles = file.isDirectory() ? file.listFiles() : null;
        if (childFiles != null) {
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
        }
        file.delete();
    }


    /**
     * Only checks that the directory is known; it does not check free space or write access.
     */
    private boolean isFilesDirAvailable() {
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            return true;
        }
        return false;
    }

}
