/*
 * Static helpers that turn a stream's save and upload failures and milestones into log lines
 * through XVoiceLogger.logMssInfo, and failures also into status events through
 * AudioStatusReporter. Save failures carry a Throwable and go through reportError under code
 * -7001. Upload-start failures carry only a message and go through reportErrorWithCode under
 * -7002, which puts that message in a parameter map. The log methods write a single line each and
 * report no event. The class holds no state, and streamId appears only as text in messages.
 */
package com.meituan.rtmp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.XVoiceLogger;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {
    public static ChangeQuickRedirect patchRedirect;

    public static void reportSaveError(String streamId, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{streamId, e}, null, patchRedirect, true, "810b1d2a747cee9fa0f32e71d1915016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId, e}, null, patchRedirect, true, "810b1d2a747cee9fa0f32e71d1915016");
        } else {
            // A null throwable makes this call do nothing, because reportError checks it.
            reportError(-7001, streamId, e, "save file error");
        }
    }

    public static void reportUploadStartFail(String streamId, String msg) {
        if (PatchProxy.isSupport(new Object[]{streamId, msg}, null, patchRedirect, true, "33d3f7142d6f2ce1958dd6a8b9ce249b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId, msg}, null, patchRedirect, true, "33d3f7142d6f2ce1958dd6a8b9ce249b");
        } else {
            reportErrorWithCode("mss upload start fail", streamId, -7002, msg);
        }
    }

    private static void reportError(int errorCode, String streamId, Throwable e, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), streamId, e, tag}, null, patchRedirect, true, "f83ea92836cc0cde458112a2858288ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), streamId, e, tag}, null, patchRedirect, true, "f83ea92836cc0cde458112a2858288ad");
            return;
        }
        // Both the log line and the exception report sit inside this check, so neither happens
        // when e is null. The line includes toString as well as getMessage, so a throwable without
        // a message still shows its class name.
        if (e != null) {
            XVoiceLogger.logMssInfo(tag + ", streamId : " + streamId + ", errMsg : " + e.getMessage() + ", errorInstant : " + e.toString() + ", code : " + errorCode);
            AudioStatusReporter.reportException(errorCode, e);
        }
    }

    private static void reportErrorWithCode(String tag, String streamId, int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{tag, streamId, new Integer(errCode), errMsg}, null, patchRedirect, true, "a002a868ffd7ba737174905b45ce854e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, streamId, new Integer(errCode), errMsg}, null, patchRedirect, true, "a002a868ffd7ba737174905b45ce854e");
            return;
        }
        // Unlike reportError, this always logs and reports, even when errMsg is null. The message
        // travels in the map under the key errorMsg, while tag and streamId appear only in the log
        // line.
        XVoiceLogger.logMssInfo(tag + ", streamId : " + streamId + ", errMsg : " + errMsg + ", code : " + errCode);
        Map<String, Object> params = new HashMap<>();
        params.put("errorMsg", errMsg);
        AudioStatusReporter.reportEventWithParams(errCode, params);
    }

    public static void logUploadStart(String streamId) {
        if (PatchProxy.isSupport(new Object[]{streamId}, null, patchRedirect, true, "52e25d24e394d29dd11c6b50046056bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId}, null, patchRedirect, true, "52e25d24e394d29dd11c6b50046056bd");
        } else {
            XVoiceLogger.logMssInfo("mss upload start , streamId : " + streamId);
        }
    }

    public static void logQueueEmpty(String streamId) {
        if (PatchProxy.isSupport(new Object[]{streamId}, null, patchRedirect, true, "519e4e59940e7831d4f9933d34aead1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId}, null, patchRedirect, true, "519e4e59940e7831d4f9933d34aead1d");
        } else {
            // Only logs; an empty queue is not reported as an event.
            XVoiceLogger.logMssInfo("frame queue empty , streamId : " + streamId);
        }
    }

    public static void logSaveSuccess(String streamId) {
        if (PatchProxy.isSupport(new Object[]{streamId}, null, patchRedirect, true, "8083fdefc3ad2990cc0c3a48be934f27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId}, null, patchRedirect, true, "8083fdefc3ad2990cc0c3a48be934f27");
        } else {
            XVoiceLogger.logMssInfo("save file success , streamId : " + streamId);
        }
    }

    public static void logUploadStartDetail(String streamId, String remoteName, String remotePath) {
        if (PatchProxy.isSupport(new Object[]{streamId, remoteName, remotePath}, null, patchRedirect, true, "5e08d4d4b2f1721b9315f4e8a890445e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId, remoteName, remotePath}, null, patchRedirect, true, "5e08d4d4b2f1721b9315f4e8a890445e");
        } else {
            // Uses the same "mss upload start" prefix as logUploadStart and adds the remote file
            // name and path.
            XVoiceLogger.logMssInfo("mss upload start , streamId : " + streamId + ", fileName : " + remoteName + ", filePath : " + remotePath);
        }
    }
}
