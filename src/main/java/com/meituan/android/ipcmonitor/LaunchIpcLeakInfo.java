/*
 * Holds the "launch_ipc" report built by IpcHookManager's scheduled task. The constructor takes
 * the joined report text, and setMessage takes the last activity name, which getMessage and
 * getLastPage both return.
 */
package com.meituan.android.ipcmonitor;

import com.meituan.android.memoryleakmonitor.LeakInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 大量IPC泄漏结构
 */

public class LaunchIpcLeakInfo extends LeakInfo {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until setMessage is called; the report task sets it right after construction.
     */
    private String message;
    private String log;


    public LaunchIpcLeakInfo(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, patchRedirect, false, "acd748b58df666bda4db86a33682a5ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, patchRedirect, false, "acd748b58df666bda4db86a33682a5ac");
            return;
        }
        this.log = log;
    }

    @Override
    public String getLog() {
        return this.log;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getLastPage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getLeakType() {
        // Type tag that tells these reports apart from the "large_ipc" ones.
        return "launch_ipc";
    }


}
