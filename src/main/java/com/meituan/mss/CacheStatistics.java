/*
 * Formats one log line for each event: a file url submitted, a submission that succeeded or
 * failed, and a record saved or not saved. Info lines go to XVoiceLogger.logMssInfo and failures
 * to logMssError. Nothing is counted or kept; each call only logs.
 */
package com.meituan.mss;

import com.meituan.mss.net.MssFileRequest;
import com.meituan.rtmp.base.report.XVoiceLogger;

/**
 * Logs what happens to submitted file urls and their record store under the mss log tag.
 */
public class CacheStatistics {

    public static void recordEntry(String streamId, String url, long beginTime, long endTime, boolean fromFile) {
        // fromFile chooses the label, so fromFile false logs "[cache] submit live, streamId: ..."
        // and true logs "submit replay".
        XVoiceLogger.logMssInfo("[cache] submit " + (fromFile ? "replay" : "live") + ", streamId: " + streamId
                + ", url: " + url + ", begin: " + beginTime + ", end: " + endTime);
    }

    public static void recordSuccess(MssFileRequest request) {
        // Reads request.entries.size(), so a null request or a null entries list throws here.
        XVoiceLogger.logMssInfo("[cache] submit ok, streamId: " + request.streamId + ", entries: " + request.entries.size());
    }

    public static void recordFailure(Throwable throwable, boolean fromFile, MssFileRequest request) {
        XVoiceLogger.logMssError("[cache] submit " + (fromFile ? "replay" : "live") + " failed, streamId: "
                + request.streamId + ", entries: " + request.entries.size() + ", error: " + throwable);
    }

    public static void recordWriteOk(String recordId, String url) {
        XVoiceLogger.logMssInfo("[cache] record saved, streamId: " + recordId + ", url: " + url);
    }

    public static void recordWriteError(Exception e, String recordId, String url) {
        // The record id is printed under the streamId label, the same label the submit lines use.
        XVoiceLogger.logMssError("[cache] record write failed, streamId: " + recordId + ", url: " + url + ", error: " + e);
    }
}
