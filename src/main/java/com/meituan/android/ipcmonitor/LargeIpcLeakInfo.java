/*
 * Holds a "large_ipc" report for the LeakInfo pipeline. The constructor stores the log text, and
 * setMessage stores one string that both getMessage and getLastPage return.
 */
package com.meituan.android.ipcmonitor;

import com.meituan.android.memoryleakmonitor.LeakInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 大批量IPC数据传输
 */
public class LargeIpcLeakInfo extends LeakInfo {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null until setMessage is called, so both message getters return null before then.
     */
    private String message;
    private String log;


    public LargeIpcLeakInfo(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, patchRedirect, false, "985a35704d57406aa7ca315fce0e4473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, patchRedirect, false, "985a35704d57406aa7ca315fce0e4473");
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
        // Type tag that tells these reports apart from the "launch_ipc" ones.
        return "large_ipc";
    }


}
