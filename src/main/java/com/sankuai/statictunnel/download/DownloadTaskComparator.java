/*
 * Orders queued Runnables so that DownloadWorkers whose tasks have higher priority come first, and
 * among equal priorities the lower sequence comes first. Any pair that is not two DownloadWorkers
 * compares as equal.
 */
package com.sankuai.statictunnel.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public class DownloadTaskComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments are cast to Runnable, so any other type throws ClassCastException.
        return compareTasks((Runnable) obj1, (Runnable) obj2);
    }

    public int compareTasks(Runnable runnable, Runnable runnable2) {
        if (PatchProxy.isSupport(new Object[]{runnable, runnable2}, this, changeQuickRedirect, false, "50a8bc7c1aecb9bdf0d4a9309158a6c2", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{runnable, runnable2}, this, changeQuickRedirect, false, "50a8bc7c1aecb9bdf0d4a9309158a6c2")).intValue();
        }
        if (!(runnable instanceof DownloadWorker) || !(runnable2 instanceof DownloadWorker)) {
            return 0;
        }
        DownloadTask task = ((DownloadWorker) runnable).getTask();
        DownloadTask task2 = ((DownloadWorker) runnable2).getTask();
        // Higher priority first; equal priority falls back to ascending sequence
        if (task.priority == task2.priority) {
            return (int) (task.sequence - task2.sequence);
        }
        // For priorities 5 and 3 this returns 3 - 5 = -2, so the priority-5 task sorts ahead.
        return task2.priority - task.priority;
    }
}
