/*
 * Keeps one shared manager of data download tasks, where each task is keyed by a string and held
 * by the base task manager. Callers get the instance through getInstance, then call download or
 * downloadWithCallback to trigger the task for a key, while updateAllTasks pushes one integer to
 * every registered task. Each method first asks PatchProxy whether a redirect is installed for it;
 * if so, the arguments go to accessDispatch and the method's own body is skipped.
 */
package com.sankuai.waimai.alita.core.datadownload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.BaseTaskManager;
import com.sankuai.waimai.alita.core.config.AlitaBizConfigUtil;

public class DataDownloadManager extends BaseTaskManager<DataDownloadTask> {
    public static ChangeQuickRedirect redirect;
    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile DataDownloadManager instance;

    public static DataDownloadManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "39b920b01e6fca6e6ed1b7d527572080", 4611686018427387904L)) {
            return (DataDownloadManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "39b920b01e6fca6e6ed1b7d527572080");
        }
        // The unsynchronized check avoids taking the lock once the instance exists; the second
        // check inside the lock stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (DataDownloadManager.class) {
                if (instance == null) {
                    instance = new DataDownloadManager();
                }
            }
        }
        return instance;
    }

    public void download(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6efc97c7e2954d5b1059fe3208439c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6efc97c7e2954d5b1059fe3208439c0");
        } else {
            // Takes the same path as downloadWithCallback, with no callback supplied.
            downloadWithCallback(str, null);
        }
    }

    public void downloadWithCallback(@NonNull String str, @Nullable AlitaTriggerDataDownloadCallback alitaTriggerDataDownloadCallback) {
        Object[] objArr = {str, alitaTriggerDataDownloadCallback};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c398e04a3aa0e4376ff6a1f7e196ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c398e04a3aa0e4376ff6a1f7e196ab6");
        } else if (!AlitaBizConfigUtil.isDisabled(4, str)) {
            // Reuse the existing task for this key, or register a new one
            DataDownloadTask task = getTask(str);
            if (task == null) {
                task = new DataDownloadTask(str);
                addTask(task);
            }
            // Trigger runs for an existing task as well as a new one, so repeated calls with the
            // same key all reach the same task object.
            task.trigger(alitaTriggerDataDownloadCallback);
        }
    }

    public void updateAllTasks(final int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4cea286d95559d074ab6d7e10ccd211d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4cea286d95559d074ab6d7e10ccd211d");
        } else {
            // The visitor captures the final parameter and passes the same value unchanged to
            // update on each task the base manager visits.
            forEachTask(new BaseTaskManager.TaskVisitor<DataDownloadTask>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void visit(@NonNull DataDownloadTask dataDownloadTask) {
                    Object[] objArr = {dataDownloadTask};
                    ChangeQuickRedirect changeQuickRedirect = redirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab73c9f1c957d18a7150fb0b952b40e4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab73c9f1c957d18a7150fb0b952b40e4");
                    } else {
                        dataDownloadTask.update(i);
                    }
                }
            });
        }
    }
}
