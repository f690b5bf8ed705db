/*
 * Holds one row of the battery table: its CPU time, its formatted date string and its process
 * name. BatteryDatabase fills these through the setters, and until they are set the fields keep
 * their Java defaults of 0 and null.
 */
package com.sankuai.battery.sqlite;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatteryRecord {
    // Set by Robust when a hotfix patch for this class is loaded.
    public static ChangeQuickRedirect changeRedirect;
    private long cpuTime;
    private String date;
    private String processName;

    /**
     * Only this accessor checks for a hotfix replacement before assigning. The other getters and
     * setters read or write their field directly.
     */
    public void setCpuTime(long cpuTime) {
        Object[] objArr = {new Long(cpuTime)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11dfc2255822866c2d9f6a80d56f78ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11dfc2255822866c2d9f6a80d56f78ac");
            return;
        }
        this.cpuTime = cpuTime;
    }

    public long getCpuTime() {
        return this.cpuTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return this.processName;
    }
}
