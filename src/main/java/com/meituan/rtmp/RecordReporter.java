/*
 * Turns recording and encoding events into log lines and metric reports, all through static
 * methods. Each public method writes one message to an XVoiceLogger channel (encode, audio, record
 * or Mss info). Many also send a negative code to ServiceReadyTask, as an exception, as an error
 * with an extra map, as a bare error code or as an event. Most audio and record messages read the
 * static streamId, which setStreamId or updateStreamId sets; call one of them first or those
 * messages print null. Methods that take their own streamId parameter print that value and leave
 * the field unchanged.
 */
package com.meituan.rtmp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;

import java.util.HashMap;
import java.util.Map;

public class RecordReporter {
    // Robust hot-fix hook; when a patch supports a method, the call is dispatched to it
    public static ChangeQuickRedirect patchRedirect;
    public static final int STATE_NONE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Shared by every caller with no locking. Until a setter runs it is null, and string
     * concatenation then prints the word null in each message that reads it.
     */
    private static String streamId;

    /**
     * Identical to updateStreamId; whichever of the two runs last decides the id used in every
     * later message that reads the field.
     */
    public static void setStreamId(String streamId) {
        RecordReporter.streamId = streamId;
    }

    public static void updateStreamId(String streamId) {
        RecordReporter.streamId = streamId;
    }

    public static void logEncodeStart(int code) {
        // When PatchProxy.isSupport accepts the boxed arguments, accessDispatch runs with the same
        // array and the normal body is skipped. The same guard opens every method here except the
        // two stream-id setters and setSourceInfo, and booleans are boxed as Byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, patchRedirect, true, "479c6e4b86a452966db2354fc0430f0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, patchRedirect, true, "479c6e4b86a452966db2354fc0430f0b");
        } else {
            // Only logs: unlike the failure methods below, it sends nothing to ServiceReadyTask.
            XVoiceLogger.logEncodeInfo("encode start, code : " + code);
        }
    }

    public static void logEncodeStartRepeat(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, patchRedirect, true, "c563d19a5fa384d9a6fbddb5db780a79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, patchRedirect, true, "c563d19a5fa384d9a6fbddb5db780a79");
        } else {
            XVoiceLogger.logEncodeInfo("encode start repeat, code : " + code);
        }
    }

    public static void logEncodeInitFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, patchRedirect, true, "86c7c036a53560f7df87e0c50f91b3f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, patchRedirect, true, "86c7c036a53560f7df87e0c50f91b3f0");
        } else {
            // describeError returns an empty string for a null throwable, so the line then ends
            // right after the comma; the report goes out under -8002.
            XVoiceLogger.logEncodeInfo("encode init failed, " + describeError(throwable));
            ServiceReadyTask.reportException(-8002, throwable);
        }
    }

    public static void logEncodeStartFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, patchRedirect, true, "9d609f0b049b13be43d99568108c9bd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, patchRedirect, true, "9d609f0b049b13be43d99568108c9bd0");
        } else {
            // Same shape as the init failure, reported under -8003 instead.
            XVoiceLogger.logEncodeInfo("encode start failed, " + describeError(throwable));
            ServiceReadyTask.reportException(-8003, throwable);
        }
    }

    public static void logEncodeStartSuccess(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, patchRedirect, true, "142e0f1e76771267655f5fc3cd820452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, patchRedirect, true, "142e0f1e76771267655f5fc3cd820452");
        } else {
            XVoiceLogger.logEncodeInfo("encode start success, code : " + code);
        }
    }

    public static void logEncodeStartLoop(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, null, patchRedirect, true, "bf6a7af1c2c76ed8e7d4516daa6b7583", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, null, patchRedirect, true, "bf6a7af1c2c76ed8e7d4516daa6b7583");
        } else {
            XVoiceLogger.logEncodeInfo("encode start loop, msg : " + errMsg);
        }
    }

    public static void logEncodeStop() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "8148e61e5fce6751a1814de63c0b2209", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "8148e61e5fce6751a1814de63c0b2209");
        } else {
            // The stop and recovery messages go through uploadEncodeInfo rather than
            // logEncodeInfo.
            XVoiceLogger.uploadEncodeInfo("encode stop");
        }
    }

    public static void logEncodeStopFail(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, patchRedirect, true, "25c52487ff281415093eb5012e53fd2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, patchRedirect, true, "25c52487ff281415093eb5012e53fd2c");
        } else {
            XVoiceLogger.uploadEncodeInfo("encode stop fail, errorType : " + describeError(throwable));
            // Reported under -8006 along with the throwable.
            ServiceReadyTask.reportException(-8006, throwable);
        }
    }

    private static String describeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, patchRedirect, true, "fad3a636866dd6b2967377b656ae1ed4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, patchRedirect, true, "fad3a636866dd6b2967377b656ae1ed4");
        }
        // Worked case: new IllegalStateException("busy") gives errorType: busy, errorMsg :
        // java.lang.IllegalStateException: busy. With no message, the first part reads null and
        // toString drops the colon; a null throwable yields an empty string.
        if (throwable != null) {
            return "errorType: " + throwable.getMessage() + ", errorMsg : " + throwable.toString();
        }
        return "";
    }

    public static void logEncodeStopCacheNotEmpty(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, patchRedirect, true, "de045473181a22f88c67b3b643fc2362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, patchRedirect, true, "de045473181a22f88c67b3b643fc2362");
        } else {
            // The count goes both into the extra map under cacheSize and into the message. The
            // same code -8007 is also passed by logInitAudioFail, which sends it through
            // reportException instead.
            Map<String, Object> extra = new HashMap<>();
            extra.put("cacheSize", count);
            ServiceReadyTask.reportError(-8007, extra);
            XVoiceLogger.uploadEncodeInfo("encode stop but cacheData not empty, cacheSize : " + count);
        }
    }

    public static void logEncodeDataFail(int code, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), throwable}, null, patchRedirect, true, "8627e7564735fda23ca494dc73029e3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), throwable}, null, patchRedirect, true, "8627e7564735fda23ca494dc73029e3d");
        } else {
            // No fixed code applies here: the caller's code appears in the line and is passed
            // unchanged as the reported code.
            XVoiceLogger.logEncodeInfo("encode data fail, errorCode : " + code + ", " + describeError(throwable));
            ServiceReadyTask.reportException(code, throwable);
        }
    }

    public static void logRecoveryStart(int failedCount, boolean useHardwareEncode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(failedCount), new Byte(useHardwareEncode ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "968fe48d48d8ea62ac41c28d2a933e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(failedCount), new Byte(useHardwareEncode ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "968fe48d48d8ea62ac41c28d2a933e1e");
        } else {
            // The log labels differ from the parameter names: failedCount is printed as failSource
            // and useHardwareEncode as isInner, which matters when searching logs.
            XVoiceLogger.uploadEncodeInfo("encode recovery start, failSource : " + failedCount + ", isInner : " + useHardwareEncode);
        }
    }

    public static void logRecoveryReleaseFail(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, patchRedirect, true, "674bb70eaa68b8759696b7b46c82029b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, patchRedirect, true, "674bb70eaa68b8759696b7b46c82029b");
        } else {
            XVoiceLogger.uploadEncodeInfo("encode recovery release fail, " + describeError(throwable));
            // Reported under -8005 along with the throwable.
            ServiceReadyTask.reportException(-8005, throwable);
        }
    }

    public static void logStartAudio(String streamId, String url) {
        if (PatchProxy.isSupport(new Object[]{streamId, url}, null, patchRedirect, true, "2cb2f5d651cb1f9e34f670521cf00dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId, url}, null, patchRedirect, true, "2cb2f5d651cb1f9e34f670521cf00dfc");
        } else {
            // The streamId parameter shadows the static field, so this prints the caller's id
            // without storing it; later messages keep the field's value until setStreamId runs.
            XVoiceLogger.logAudioInfo("start new audio, streamId : " + streamId + ", publishUrl : " + url);
        }
    }

    /**
     * The capture settings that the recording started with.
     */
    public static void setSourceInfo(String sourceInfo) {
        // Runs with no PatchProxy guard and stores nothing; it only logs the given text after the
        // current static streamId.
        XVoiceLogger.logAudioInfo("audio source, streamId : " + streamId + ", " + sourceInfo);
    }

    public static void logStartAudioRecordFail(String streamId) {
        if (PatchProxy.isSupport(new Object[]{streamId}, null, patchRedirect, true, "449fb2ec1205ac7d575c98f72c213635", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId}, null, patchRedirect, true, "449fb2ec1205ac7d575c98f72c213635");
        } else {
            // The parameter again shadows the field, so this prints the passed id; the call only
            // logs and sends no report.
            XVoiceLogger.logAudioInfo("start new audio record fail, streamID : " + streamId);
        }
    }

    public static void logStartSuccess(int recodeSource) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recodeSource)}, null, patchRedirect, true, "e01f240bd2864ba92e722f5463511252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(recodeSource)}, null, patchRedirect, true, "e01f240bd2864ba92e722f5463511252");
        } else {
            // The log line carries the static streamId, while recodeSource goes only into the
            // event map, tagged start_record_success_every.
            XVoiceLogger.logAudioInfo("start Success, streamId : " + streamId);
            Map<String, Object> extra = new HashMap<>();
            extra.put("tag", "start_record_success_every");
            extra.put("recodeSource", recodeSource);
            ServiceReadyTask.reportEvent(extra);
        }
    }

    public static void logStartAudioState(int recordState, boolean useBTMic) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recordState), new Byte(useBTMic ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "bc0fdd7ff2e58127a3beb85df42d3a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(recordState), new Byte(useBTMic ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "bc0fdd7ff2e58127a3beb85df42d3a16");
        } else {
            // Written to the Mss channel with labels that differ from the parameters: recordState
            // appears as recordSource and useBTMic as isRunning.
            XVoiceLogger.logMssInfo("start audio, streamId : " + streamId + ", recordSource : " + recordState + ", isRunning : " + useBTMic);
        }
    }

    public static void logInitAudioFail(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, patchRedirect, true, "18e81da6024ac2e478d54a5a11e108df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, null, patchRedirect, true, "18e81da6024ac2e478d54a5a11e108df");
        } else {
            // Goes through reportError with code -8007, so a null exception produces neither a log
            // line nor a report.
            reportError("init audio fail", streamId, exception, -8007);
        }
    }

    /**
     * Because the throwable test is an else-if after the patch guard, a null throwable makes the
     * whole call do nothing.
     */
    private static void reportError(String tag, String streamId, Throwable throwable, int code) {
        if (PatchProxy.isSupport(new Object[]{tag, streamId, throwable, new Integer(code)}, null, patchRedirect, true, "44e289ed9672945c32f3d418c45c00dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, streamId, throwable, new Integer(code)}, null, patchRedirect, true, "44e289ed9672945c32f3d418c45c00dd");
        } else if (throwable != null) {
            // Example: tag record stop error, streamId s1, new IOException("closed") and code
            // -8008 log record stop error, streamId : s1, errMsg : closed, errorInstant :
            // java.io.IOException: closed, code : -8008.
            XVoiceLogger.logAudioInfo(tag + ", streamId : " + streamId + ", errMsg : " + throwable.getMessage() + ", errorInstant : " + throwable.toString() + ", code : " + code);
            ServiceReadyTask.reportException(code, throwable);
        }
    }

    public static void logStartAudioStateError(int recordState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recordState)}, null, patchRedirect, true, "40f2ca972a50eff9a9dbcae9f13a06a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(recordState)}, null, patchRedirect, true, "40f2ca972a50eff9a9dbcae9f13a06a2");
        } else {
            XVoiceLogger.logAudioInfo("start audio state error, streamId : " + streamId + ", recordState : " + recordState);
            // recordState is both printed and sent in the extra map, reported under -8011.
            Map<String, Object> extra = new HashMap<>();
            extra.put("recordState", recordState);
            ServiceReadyTask.reportError(-8011, extra);
        }
    }

    public static void logStartAudioException(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, patchRedirect, true, "02a429b6efe046015363d8a2772d9619", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, null, patchRedirect, true, "02a429b6efe046015363d8a2772d9619");
        } else {
            // Passes the static streamId and code -8010 to reportError, so a null exception is
            // dropped silently.
            reportError("start audio throw Exception", streamId, exception, -8010);
        }
    }

    public static void logPhoneStartAudioException(String tag, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{tag, exception}, null, patchRedirect, true, "5c020f43b06490c1233a485857dc7949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, exception}, null, patchRedirect, true, "5c020f43b06490c1233a485857dc7949");
        } else {
            // The tag is joined with no separator, so tag retry gives retryphone start audio throw
            // Exception; reported as -8019.
            reportError(tag + "phone start audio throw Exception", streamId, exception, -8019);
        }
    }

    public static void logResetState() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b2290075f923df35a8c603ed4251dec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b2290075f923df35a8c603ed4251dec8");
        } else {
            XVoiceLogger.logRecordInfo("reset state and release last record, streamId : " + streamId);
        }
    }

    public static void logRecordStopError(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, patchRedirect, true, "c6d40504eff242a1c566a746fc1f6154", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, null, patchRedirect, true, "c6d40504eff242a1c566a746fc1f6154");
        } else {
            // The text is the same as in logRecordStopFatal; only the code differs (-8008 here,
            // -8015 there), so the code is the one field that tells them apart in the log.
            reportError("record stop error", streamId, exception, -8008);
        }
    }

    public static void logRecordStopFatal(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, patchRedirect, true, "f4d83439cbf0aa108767c538a2f4ae0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, null, patchRedirect, true, "f4d83439cbf0aa108767c538a2f4ae0f");
        } else {
            reportError("record stop error", streamId, exception, -8015);
        }
    }

    public static void logRecordStop() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "11fd0e47737969103a52010829ffac40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "11fd0e47737969103a52010829ffac40");
        } else {
            // Log only, with no ServiceReadyTask report.
            XVoiceLogger.logAudioInfo("reocd stop, streamId : " + streamId);
        }
    }

    public static void logRecordDataEmpty() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "80d1ea3b175750404ed17c9812811fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "80d1ea3b175750404ed17c9812811fcf");
        } else {
            XVoiceLogger.logAudioInfo("record data empty, streamId : " + streamId);
            // Sends only the bare code -8016, with no extra map.
            ServiceReadyTask.reportErrorCode(-8016);
        }
    }

    public static void logRecordDataFail(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, patchRedirect, true, "e5635769366f165c529f048acc48a725", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, patchRedirect, true, "e5635769366f165c529f048acc48a725");
        } else {
            // The caller's code appears in the line and in the extra map under errorCode, while
            // the reported code is always -8017.
            XVoiceLogger.logAudioInfo("record data fail, streamId : " + streamId + ", errorCode : " + code);
            Map<String, Object> extra = new HashMap<>();
            extra.put("errorCode", code);
            ServiceReadyTask.reportError(-8017, extra);
        }
    }

    public static void logRecordDataFailure() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "94474c557c3efc84bb9e98647ca05c8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "94474c557c3efc84bb9e98647ca05c8e");
        } else {
            // Same text as logRecordDataFail but without an error code, and nothing is reported.
            XVoiceLogger.logAudioInfo("record data fail, streamId : " + streamId);
        }
    }

    public static void logRecordMultiFail() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "52542d6692e2a42851c8c51b8738260b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "52542d6692e2a42851c8c51b8738260b");
        } else {
            XVoiceLogger.logAudioInfo("record recovery multi fail, streamId : " + streamId);
            // Sends only the bare code -8012.
            ServiceReadyTask.reportErrorCode(-8012);
        }
    }

    public static void logReadMute() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1d25383fde872ac4f1e91e5dc2d5c5f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1d25383fde872ac4f1e91e5dc2d5c5f1");
        } else {
            XVoiceLogger.logAudioInfo("record read mute, streamId : " + streamId);
            // Sends only the bare code -8013.
            ServiceReadyTask.reportErrorCode(-8013);
        }
    }

    public static void logRecordStartSuccess() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "db4e462818eb8fd8af949e02e8b3644a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "db4e462818eb8fd8af949e02e8b3644a");
        } else {
            // Goes to the record channel as a log line only.
            XVoiceLogger.logRecordInfo("record start success, streamId : " + streamId);
        }
    }

    public static void logRecordRecoverySuccess() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b0b3f70f8ee93ee6cbfb891949d62633", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b0b3f70f8ee93ee6cbfb891949d62633");
        } else {
            // Log only, on the record channel, like the start-success message.
            XVoiceLogger.logRecordInfo("record recovery success, streamId : " + streamId);
        }
    }

    public static void logReadDataStart(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, null, patchRedirect, true, "059a10fbee377588ef8135bf9f382812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, null, patchRedirect, true, "059a10fbee377588ef8135bf9f382812");
            // This method and logReadDataExit return after dispatch instead of using else; the
            // effect is the same.
            return;
        }
        // size is printed under the label maxErrCnt. The KeyRouteReport call marks the start of
        // PCM reading and pairs with reportExitReadPcm in logReadDataExit.
        XVoiceLogger.logAudioInfo("record read data start, streamId:" + streamId + ",maxErrCnt:" + size);
        KeyRouteReport.getInstance().reportStartReadPcm();
    }

    public static void logReadDataExit() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "52b5a5d13d42c6c8a236dcc7065893d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "52b5a5d13d42c6c8a236dcc7065893d4");
            return;
        }
        XVoiceLogger.logAudioInfo("record read data exit, streamId : " + streamId);
        // Closes the pair opened by reportStartReadPcm in logReadDataStart.
        KeyRouteReport.getInstance().reportExitReadPcm();
    }

    public static void logRetryStart() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "fa0dba3f20c23242066ca20a79caa5fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "fa0dba3f20c23242066ca20a79caa5fd");
        } else {
            // Record-channel log line only, with no report.
            XVoiceLogger.logRecordInfo("record retry start, streamId : " + streamId);
        }
    }

    public static void logRetryDelay() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b8d43622d1221778d53f6453b4dabf4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b8d43622d1221778d53f6453b4dabf4d");
        } else {
            // Record-channel log line only, with no report.
            XVoiceLogger.logRecordInfo("record retry delay, streamId : " + streamId);
        }
    }

    public static void logRestartAudioRecord(int recordSource, String streamId, boolean startAudioSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recordSource), streamId, new Byte(startAudioSuccess ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "ec157fb026835304647243bd88dc1aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(recordSource), streamId, new Byte(startAudioSuccess ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "ec157fb026835304647243bd88dc1aac");
        } else {
            // Uses its own streamId argument rather than the field, and prints startAudioSuccess
            // under the label isStartMuxer.
            XVoiceLogger.logAudioInfo("restartAudioRecord : recordSource: " + recordSource + ", streamId : " + streamId + ", isStartMuxer: " + startAudioSuccess);
        }
    }

    public static void logResampleError() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ad58bbf25cf0937e83d0e0a72a5333aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ad58bbf25cf0937e83d0e0a72a5333aa");
        } else {
            XVoiceLogger.logAudioInfo("record resample error, streamId : " + streamId);
            // Sends only the bare code -8018.
            ServiceReadyTask.reportErrorCode(-8018);
        }
    }

    public static void logDataEncodeComplete(long encodeResult, String streamId) {
        if (PatchProxy.isSupport(new Object[]{new Long(encodeResult), streamId}, null, patchRedirect, true, "f39a71c79c53e2afc93efbbf5ddfd5f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(encodeResult), streamId}, null, patchRedirect, true, "f39a71c79c53e2afc93efbbf5ddfd5f5");
        } else {
            // encodeResult is printed under the label size, and the streamId argument is used
            // rather than the static field.
            XVoiceLogger.logEncodeInfo("data has encode complete to rtmp, size: " + encodeResult + ", streamId : " + streamId);
        }
    }
}
