/*
 * Forks the current process through native calls so that work, such as an HPROF heap dump, runs in
 * a child copy while the parent waits. The shared instance is built when the class loads, and its
 * constructor starts native leak monitoring and records the native fork setup result in the static
 * initialized flag. Both fork and dumpHprof follow the same order: check the API level, call
 * trySuspendVMThenFork, then either run the child's work followed by exitProcess, or call
 * resumeAndWait in the parent.
 */
package com.meituan.android.processfork;

import android.os.Build;
import android.os.Debug;
import android.os.Process;

import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.meituan.android.nativeleak.NativeLeakStarter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class ProcessExecutor {
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ProcessExecutor";
    private static ProcessExecutor instance = new ProcessExecutor();
    /**
     * Static, so every new ProcessExecutor overwrites it with its own initForkDump result; only
     * dumpHprof reads it.
     */
    private static boolean initialized;

    public static ProcessExecutor getInstance() {
        return instance;
    }

    public ProcessExecutor() {
        //监控native内存
        NativeLeakStarter.start();
        initialized = initForkDump();
    }

    public boolean fork(ForkCallback forkCallback, boolean delegate) {
        Object[] args = {forkCallback, new Byte(delegate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ab87d015e4740303fed8a8cef4a5cdd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "4ab87d015e4740303fed8a8cef4a5cdd");
        }
        if (!isVersionSupported()) {
            MonitorLog.logInfo("ProcessExecutor failed caused by version net permitted!");
            return false;
        }
        try {
  	      	int myPid = Process.myPid();
            // A 0 result marks the child side, but a 0 while the pid is unchanged means no child
            // was created, which is why the pid is saved first.
            int pid = trySuspendVMThenFork();
            if (pid == 0) {
            	if(Process.myPid() == myPid){//返回0但仍是原进程，说明fork失败
            		MonitorLog.logInfo("trySuspendVMThenFork failed");
                return false;
            	}

                try {
                    forkCallback.onChild();
                } finally {
                    // Placed in finally so exitProcess is called in the child whether or not
                    // onChild throws.
                    exitProcess();
                }
            } else {
                // Parent side: the non-zero value is the child's pid and goes to resumeAndWait
                // before onParent; the boolean it returns is ignored here.
                resumeAndWait(pid);
                forkCallback.onParent(pid);
            }
            return true;
        } catch (Throwable thr) {
            MonitorLog.logThrowable("ProcessExecutor failed", thr);
            return false;
        }
    }

    public boolean dumpHprof(String hprofPath) {
        Object[] args = new Object[1];
        boolean dumped = false;
        args[0] = hprofPath;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3247eb50b381e688affcaf8ab513cdf7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "3247eb50b381e688affcaf8ab513cdf7");
        }
        if (!initialized) {
            MonitorLog.logInfo("ProcessExecutor failed caused by init failed");
            return dumped;
        }

        if (!isVersionSupported()) {
            MonitorLog.logInfo("ProcessExecutor failed caused by version net support!");
            return dumped;
        }

        try {
            int myPid = Process.myPid();
            int pid = trySuspendVMThenFork();

            if (pid == 0) {
                if (Process.myPid() == myPid) {//返回0但仍是原进程，说明fork失败
                    MonitorLog.logInfo("trySuspendVMThenFork failed");
                    return dumped;
                }
                try {
                    Debug.dumpHprofData(hprofPath);
                    MonitorLog.logInfo("notifyDumped:" + dumped);
                } finally {
                    exitProcess();
                }
            } else {
                // The parent's result comes only from resumeAndWait, since the child's local
                // dumped value is never passed back.
                dumped = resumeAndWait(pid);
                if(dumped) {
                    MonitorLog.logInfo("hprof pid:" + pid + " dumped: " + hprofPath);
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
            MonitorLog.logInfo("dump failed caused by IOException!");
        }

        return dumped;

    }


    /**
     * Accepts API levels 21 (LOLLIPOP) through 30 (R) inclusive, so 29 passes and 31 returns
     * false.
     */
    public boolean isVersionSupported() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
            return false;
        }
        return true;
    }

    // JNI Methods
    private native boolean initForkDump();

    private native int trySuspendVMThenFork();

    private native boolean resumeAndWait(int pid);

    private native void exitProcess();

    public interface ForkCallback {
        void onChild();
        void onParent(int pid);
    }
}
