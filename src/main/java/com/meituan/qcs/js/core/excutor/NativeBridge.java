/*
 * Exposes three Java functions to scripts on a ThreadedJsExecutor. nativeMonitor forwards an event
 * key and a number to the script manager's monitor. nativeLog maps a message and an optional
 * numeric level onto Logger calls. nativeAsset accepts any arguments and does nothing. Every
 * function returns null to the script, and JSExecutorHolder.getExecutor registers them on each
 * lookup.
 */
package com.meituan.qcs.js.core.excutor;

import android.text.TextUtils;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.dianping.jscore.model.ArchiveException;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeBridge {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Adds nativeMonitor and nativeAsset to the executor; calling it again re-adds them under the
     * same names.
     */
    public static void registerMonitorBridge(ThreadedJsExecutor jsExecutor) {
        if (PatchProxy.isSupport(new Object[]{jsExecutor}, null, quickRedirect, true, "65101f213f8a881dd8bd24864fd31fbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsExecutor}, null, quickRedirect, true, "65101f213f8a881dd8bd24864fd31fbf");
            return;
        }
        jsExecutor.addInterface("nativeMonitor", new JavaScriptInterface() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public Value exec(Value[] value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, "15780e29ebf36529036b4494cd1f74fa", 4611686018427387904L)) {
                    return (Value) PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, "15780e29ebf36529036b4494cd1f74fa");
                }
                // Needs at least two arguments; extra ones are ignored, and fewer make the call a
                // silent no-op.
                if (value == null || value.length < 2) {
                    return null;
                }
                try {
                    String eventKey = value[0].string();
                    int value1 = value[1].number().intValue();
                    // The script's number is passed in the third position and 0 in the fourth,
                    // with no method name.
                    JsScriptManager.getInstance().getMonitor().reportErrorEvent(eventKey, null, value1, 0);
                } catch (ArchiveException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
        // Returns null for any input, with no redirect check.
        jsExecutor.addInterface("nativeAsset", new JavaScriptInterface() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public Value exec(Value[] value) {
                return null;
            }
        });
    }

    /**
     * Adds nativeLog; the first argument is the message and the optional second is a level.
     */
    public static void registerLogBridge(ThreadedJsExecutor jsExecutor) {
        if (PatchProxy.isSupport(new Object[]{jsExecutor}, null, quickRedirect, true, "d1054d54a6d543b70b578b28a44ab6c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsExecutor}, null, quickRedirect, true, "d1054d54a6d543b70b578b28a44ab6c0");
            return;
        }
        jsExecutor.addInterface("nativeLog", new JavaScriptInterface() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public Value exec(Value[] value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, "01ac1094705376040d599d186e38cc92", 4611686018427387904L)) {
                    return (Value) PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, "01ac1094705376040d599d186e38cc92");
                }
                StringBuilder sb = new StringBuilder();


                if (value == null || value.length == 0) {
                    return null;
                }
                String msgValue = null;
                try {
                    msgValue = value[0].string();
                } catch (ArchiveException e) {
                    e.printStackTrace();
                }
                // A missing, undecodable or empty message is not logged.
                if (TextUtils.isEmpty(msgValue)) {
                    return null;
                }
                // With one argument the message is logged at trace level.
                if(value.length == 1){
                    Logger.trace("JS", msgValue);
                }else{
                    // Starts at 0 so an undecodable level falls through to trace.
                    int level = 0;
                    try {
                        level = value[1].number().intValue();
                    } catch (ArchiveException e) {
                        e.printStackTrace();
                    }
                    // Maps 8 to error, 1 to debug, 2 to info and 4 to warn; e.g. ("x", 4) logs "x"
                    // as a warning, while ("x", 3) or ("x", 0) log at trace.
                    if(level == 8){
                        Logger.error("JS", msgValue);
                    }else if(level == 1){
                        Logger.debug("JS", msgValue);
                    }else if(level == 2){
                        Logger.info("JS", msgValue);
                    }else if(level == 4){
                        Logger.warn("JS", msgValue);
                    }else{
                        Logger.trace("JS", msgValue);
                    }

                }

                return null;
            }
        });
    }
}
