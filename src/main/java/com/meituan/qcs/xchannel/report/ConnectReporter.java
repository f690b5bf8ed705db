/*
 * Builds payloads for connection attempts and disconnects and hands them to ReportSender. Each
 * shorter overload fills in defaults and calls the fullest overload of the same name. That
 * overload copies its arguments into a fresh HashMap under fixed keys and sends it as
 * EVENT_CONNECT_RESULT or EVENT_DISCONNECT. ReportSender then adds the shared state before
 * logging. Every method is static, and the class keeps no state of its own apart from the patch
 * hook.
 */
package com.meituan.qcs.xchannel.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报建连过程
 */
public class ConnectReporter {
    /**
     * Stays null unless a Robust patch for this class is loaded. While it is null, every
     * PatchProxy.isSupport check below is false and the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 建联结果
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;

    // 建联子结果
    public static final int SUB_RESULT_LOCAL = 1;
    /**
     * These are the values for subResult, and they start at 1. The shorter reportConnectResult
     * overloads send 0, which matches none of them.
     */
    public static final int SUB_RESULT_REMOTE = 2;
    public static final int SUB_RESULT_TIMEOUT = 3;
    public static final int SUB_RESULT_ERROR = 4;
    public static final int SUB_RESULT_UNKNOWN = 5;

    /**
     * 上报建连信息
     *
     * @param result 建连结果
     */
    public static void reportConnectResult(int result) {
        // When a patch replaces this method, PatchProxy runs it with the boxed arguments instead
        // of the else branch. The same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, null, changeQuickRedirect, true, "80b2df16d68910fbe6a60765ba5c6720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result)}, null, changeQuickRedirect, true, "80b2df16d68910fbe6a60765ba5c6720");
        } else {
            // Uses sub-result 0, an empty message and duration 0, so the payload still carries all
            // four keys.
            reportConnectResult(result, 0, "", 0);
        }
    }

    /**
     * 上报建连信息
     *
     * @param result   建连结果
     * @param duration 耗时
     */
    public static void reportConnectResult(int result, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result), new Long(duration)}, null, changeQuickRedirect, true, "fd1caddd936b571153e3290ae6c8e7cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result), new Long(duration)}, null, changeQuickRedirect, true, "fd1caddd936b571153e3290ae6c8e7cd");
        } else {
            // Uses the same defaults as the one-argument form but keeps the measured duration.
            reportConnectResult(result, 0, "", duration);
        }
    }

    /**
     * 上报建连信息
     *
     * @param result    建连结果
     * @param subResult 建连子结果
     */
    public static void reportConnectResult(int result, int subResult, String resultMsg, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result), new Integer(subResult), resultMsg, new Long(duration)}, null, changeQuickRedirect, true, "0a93136655a55e697ee7b94725a39be5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result), new Integer(subResult), resultMsg, new Long(duration)}, null, changeQuickRedirect, true, "0a93136655a55e697ee7b94725a39be5");
        } else {
            // A new map is needed on each call because ReportSender.send adds network and
            // app-state keys to the map it is given.
            Map<String, Object> info = new HashMap<>();
            info.put("result", result);
            info.put("sub_result", subResult);
            info.put("duration", duration);
            // An empty message is still sent, unlike the desc key of the disconnect payload below.
            info.put("result_msg", resultMsg);
            ReportSender.send(ReportSender.EVENT_CONNECT_RESULT, info);
        }
    }

    /**
     * 上报断连原因
     *
     * @param closeReason 断连原因
     */
    public static void reportDisconnect(int closeReason) {
        if (PatchProxy.isSupport(new Object[]{new Integer(closeReason)}, null, changeQuickRedirect, true, "265620a31ab5fe7d0cd255b959713764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(closeReason)}, null, changeQuickRedirect, true, "265620a31ab5fe7d0cd255b959713764");
        } else {
            // closeReason is passed on as the sub-reason, so it is stored under key "by", with
            // code 0 and no desc.
            reportDisconnect(closeReason, 0, null);
        }
    }

    /**
     * 上报断连原因
     *
     * @param closeReason 断连原因
     * @param extra       额外信息
     */
    public static void reportDisconnect(int closeReason, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(closeReason), extra}, null, changeQuickRedirect, true, "5e3858d0568d8692f4894dd3162a2a45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(closeReason), extra}, null, changeQuickRedirect, true, "5e3858d0568d8692f4894dd3162a2a45");
        } else {
            reportDisconnect(closeReason, 0, extra);
        }
    }

    /**
     * 上报断连原因
     *
     * @param subCloseReason 断连原因
     * @param closeCode      断连错误码
     * @param extra          额外信息
     */
    public static void reportDisconnect(int subCloseReason, int closeCode, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(subCloseReason), new Integer(closeCode), extra}, null, changeQuickRedirect, true, "7fd7b3af4648aa4883ec4378f696bda8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(subCloseReason), new Integer(closeCode), extra}, null, changeQuickRedirect, true, "7fd7b3af4648aa4883ec4378f696bda8");
        } else {
            Map<String, Object> info = new HashMap<>();
            info.put("by", subCloseReason);
            info.put("c", closeCode);
            // A null or empty extra leaves the desc key out entirely, so receivers must treat that
            // key as optional.
            if (!TextUtils.isEmpty(extra)) {
                info.put("desc", extra);
            }
            ReportSender.send(ReportSender.EVENT_DISCONNECT, info);
        }
    }

}
