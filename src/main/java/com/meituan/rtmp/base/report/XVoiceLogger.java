/*
 * Routes log messages to Logger tagged "XVoice:<module>:", and optionally also to ReportFacade as
 * "code_log". Each public method fixes a module name (audio, rtmp, encode, mss, base, event,
 * record or empty) and an upload flag. It then delegates to writeLog at trace level or writeError
 * at error level. Most methods first offer the call to PatchProxy and skip their own body when
 * that call is accepted. logEvent, logRecordInfo and uploadWarning lack that first check and rely
 * on the writer's own check. Exceptions from logging or upload are printed and never reach the
 * caller.
 */
package com.meituan.rtmp.base.report;

import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class XVoiceLogger {
    /**
     * Redirect target checked by every guarded method, including both writers.
     */
    public static ChangeQuickRedirect redirector;
    private static final String audioModule = "audio";
    private static final String baseModule = "base";
    private static final String encodeModule = "encode";
    private static final String mssModule = "mss";
    private static final String rtmpModule = "rtmp";

    /**
     * log* methods write locally only; the upload* method for the same module also sends the text
     * to ReportFacade.
     */
    public static void logAudioInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "95a72775ad802fd4c8e57bfc94d18605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "95a72775ad802fd4c8e57bfc94d18605");
        } else {
            writeLog("audio", message, false);
        }
    }

    public static void uploadAudioInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4c99afa40d1035a409ab136659847455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4c99afa40d1035a409ab136659847455");
        } else {
            writeLog("audio", message, true);
        }
    }

    public static void logRtmpInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "531580dd9564b060e063af85da58bdc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "531580dd9564b060e063af85da58bdc3");
        } else {
            writeLog("rtmp", message, false);
        }
    }

    public static void uploadRtmpInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f7fe1b867d34e9ca2128a2deb8233e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f7fe1b867d34e9ca2128a2deb8233e45");
        } else {
            writeLog("rtmp", message, true);
        }
    }

    /**
     * Error variants go through writeError, so they reach Logger.error instead of Logger.trace.
     */
    public static void logRtmpError(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6305371fee27da1c0bc1c54c7cfb28c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6305371fee27da1c0bc1c54c7cfb28c7");
        } else {
            writeError("rtmp", message, false);
        }
    }

    public static void uploadRtmpError(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ac9a86287679394d723700c120516a84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ac9a86287679394d723700c120516a84");
        } else {
            writeError("rtmp", message, true);
        }
    }

    public static void logEncodeInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d3bd8de1b49b5f581e546c3f44016ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d3bd8de1b49b5f581e546c3f44016ccc");
        } else {
            writeLog("encode", message, false);
        }
    }

    public static void uploadEncodeInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ff3028122264b6313919ea4435dbfa51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ff3028122264b6313919ea4435dbfa51");
        } else {
            writeLog("encode", message, true);
        }
    }

    public static void logMssInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3a5815ac74a252595e9af4f7c8cb847a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3a5815ac74a252595e9af4f7c8cb847a");
        } else {
            writeLog("mss", message, false);
        }
    }

    /**
     * mss has local info and error methods but no upload variant.
     */
    public static void logMssError(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5a0c87edd0346aa564698ebca47e1334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5a0c87edd0346aa564698ebca47e1334");
        } else {
            writeError("mss", message, false);
        }
    }

    public static void logBaseInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "91bbbab62cf5065f967b3cb0766490d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "91bbbab62cf5065f967b3cb0766490d1");
        } else {
            writeLog("base", message, false);
        }
    }

    public static void logBaseError(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "70cb3a6690106cdd65e0fadce8395610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "70cb3a6690106cdd65e0fadce8395610");
        } else {
            writeError("base", message, false);
        }
    }

    /**
     * An empty module gives the tag "XVoice::" and, when uploaded, text that starts with a bare
     * colon. Because the module is empty, an empty message here is dropped.
     */
    public static void logInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2ae36c34f2f312ac4b35bdbd98d27d17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2ae36c34f2f312ac4b35bdbd98d27d17");
        } else {
            writeLog("", message, false);
        }
    }

    public static void uploadInfo(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "826f389b7149890a8a7f40475c98c24d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "826f389b7149890a8a7f40475c98c24d");
        } else {
            writeLog("", message, true);
        }
    }

    /**
     * Calls writeLog with no PatchProxy check of its own; the writer's check still applies.
     */
    public static void logEvent(String message) {
        writeLog("event", message, false);
    }

    public static void logRecordInfo(String message) {
        writeLog("record", message, false);
    }

    /**
     * Error level, uploaded, empty module. An empty message is therefore dropped, and nothing
     * reaches Logger or ReportFacade.
     */
    public static void uploadWarning(String message) {
        writeError("", message, true);
    }

    /**
     * Shared by all info methods. An entry is dropped only when module and message are both empty;
     * either one alone is enough to log. upload decides whether the message is also passed to
     * ReportFacade.report.
     */
    private static void writeLog(String module, String message, boolean upload) {
        // The upload flag is boxed as Byte 1 or 0 for PatchProxy's argument array.
        Object[] objArr = {module, message, new Byte(upload ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "31c1ea0e47a57a32359e0624530655b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "31c1ea0e47a57a32359e0624530655b2");
        } else if (TextUtils.isEmpty(module) && TextUtils.isEmpty(message)) {
        } else {
            try {
                // Trace runs before the upload check, so an uploaded message is also logged
                // locally. For example, module rtmp and message connected give the tag
                // "XVoice:rtmp:" and the upload text "rtmp:connected".
                Logger.trace("XVoice:" + module + ":", message);
                if (!upload) {
                    return;
                }
                // A failure here comes after the trace, so the local log line remains while the
                // upload is lost and only printed.
                ReportFacade.report("code_log", module + ":" + message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors writeLog at error level: same empty-input drop, same tag, same code_log upload text.
     * The only difference is that it calls Logger.error.
     */
    private static void writeError(String module, String message, boolean upload) {
        Object[] objArr = {module, message, new Byte(upload ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "125c780061bd67f39ec98e9235ef44cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "125c780061bd67f39ec98e9235ef44cc");
        } else if (TextUtils.isEmpty(module) && TextUtils.isEmpty(message)) {
        } else {
            try {
                // Error logging precedes the upload check, so an error is written locally whether
                // or not upload is set.
                Logger.error("XVoice:" + module + ":", message);
                if (!upload) {
                    return;
                }
                ReportFacade.report("code_log", module + ":" + message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
