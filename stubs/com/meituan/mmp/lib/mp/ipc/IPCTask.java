package com.meituan.mmp.lib.mp.ipc;

import android.util.Log;

import com.meituan.mmp.lib.mp.MMPProcess;

/**
 * Stand-in for the MMP engine's task sent to run in one of its processes. Only this process runs
 * here: a task for it runs at once; a task for another process has no process to reach and is
 * dropped.
 */
public abstract class IPCTask<P, R> {

    public abstract R doInProcess(P... params) throws Exception;

    @SafeVarargs
    public final void executeIn(MMPProcess process, P... params) {
        MMPProcess current = MMPProcess.getCurrentProcess();
        if (process != (current != null ? current : MMPProcess.MAIN)) {
            Log.w("IPCTask", "no such process running: " + process);
            return;
        }
        try {
            doInProcess(params);
        } catch (Exception e) {
            Log.e("IPCTask", "task failed in " + process, e);
        }
    }
}
