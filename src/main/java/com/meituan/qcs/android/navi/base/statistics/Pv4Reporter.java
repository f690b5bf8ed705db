/*
 * Sends navigation metrics to a single monitor that setMonitor installs once. Until a monitor is
 * set, every report is dropped. reportCommand adds a map vendor tag to the front of the command
 * and logs it before and after, while reportCount and reportCountWithMessage pass their command
 * through unchanged. Each public method first offers the call to PatchProxy and runs its own body
 * only when PatchProxy does not take it.
 */
package com.meituan.qcs.android.navi.base.statistics;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Pv4Reporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every reporting method. Only setMonitor writes it, and it is never set back to
     * null.
     */
    private static com.dianping.monitor.impl.a monitor;

    public static void reportCommand(int mapType, String command, int code, long time) {
        Object[] objArr = {new Integer(mapType), command, new Integer(code), new Long(time)};
        ChangeQuickRedirect changeQuickRedirect = Pv4Reporter.changeQuickRedirect;
        // When PatchProxy accepts this call, accessDispatch handles it and the body below is
        // skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "32824a97ee74ee6b7235fa3c17086432", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "32824a97ee74ee6b7235fa3c17086432");
            return;
        }
        // This line is logged even when no monitor is set yet.
        NaviLog.debug("[NativeRaptor][pv4]mapType: " + mapType + ", time: " + time);
        if (monitor == null) {
            return;
        }
        // The codes 1, 2 and 4 match AndroidIdProvider's VENDOR_AMAP, VENDOR_TENCENT and
        // VENDOR_MEITUAN. Any other value, including 3, gets the mt_unkown_ tag. For example,
        // mapType 2 with "route" reports "mt_tencent_route".
        if (mapType == 1) {
            command = "mt_amap_" + command;
        } else if (mapType == 2) {
            command = "mt_tencent_" + command;
        } else if (mapType != 4) {
            command = "mt_unkown_" + command;
        } else {
            command = "mt_mt_" + command;
        }
        NaviLog.debug("[NativeRaptor][pv4]command: " + command + ", time: " + time);
        // The long time is narrowed to int here, so values above Integer.MAX_VALUE wrap around.
        monitor.pv4(System.currentTimeMillis(), command, 0, 0, code, 0, 0, (int) time, null, "");
    }

    public static void reportCount(String command, int time) {
        Object[] objArr = {command, new Integer(time)};
        ChangeQuickRedirect changeQuickRedirect = Pv4Reporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "093c781fc379410535fbcb5247ec03aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "093c781fc379410535fbcb5247ec03aa");
            return;
        }
        com.dianping.monitor.impl.a aVar = monitor;
        if (aVar == null) {
            return;
        }
        // Uses the same argument layout as reportCommand, with the code fixed at 0 and the count
        // in the time slot.
        aVar.pv4(System.currentTimeMillis(), command, 0, 0, 0, 0, 0, time, null, "");
    }

    public static void reportCountWithMessage(String command, int code, String message) {
        Object[] objArr = {command, new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect = Pv4Reporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "33d9b6a29ef7b45537a33081b002fe47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "33d9b6a29ef7b45537a33081b002fe47");
            return;
        }
        com.dianping.monitor.impl.a aVar = monitor;
        if (aVar == null) {
            return;
        }
        // Here the code and message are filled in and the time slot is 0.
        aVar.pv4(System.currentTimeMillis(), command, 0, 0, code, 0, 0, 0, null, message);
    }

    public static void setMonitor(com.dianping.monitor.impl.a monitor2) {
        Object[] objArr = {monitor2};
        ChangeQuickRedirect changeQuickRedirect = Pv4Reporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c8c6bcff7c44f3fc11937368eb1dedac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c8c6bcff7c44f3fc11937368eb1dedac");
        } else if (monitor == null) {
            synchronized (Pv4Reporter.class) {
                if (monitor == null && monitor2 != null) {
                    monitor = monitor2;
                }
            }
        }
    }
}
