/*
 * Turns RTMP publishing lifecycle events into log lines, turns failures into coded error reports,
 * and keeps daily counts of audio encryption results. All members are static. Informational events
 * go to XVoiceLogger. Failure methods build an extras map (url, errorMsg, and sometimes ip,
 * exception text or flags) and pass it with a fixed numeric code to ReportSender.report, mostly
 * through reportErrorWithIp or reportErrorDetail. The url field set by startPublish is shared
 * state read by the methods that take no URL argument, so startPublish needs to run before them
 * for their lines to name the stream. Encryption results are counted in memory and merged into
 * StorageCache at most every 30 seconds, and the stored totals are sent through TrafficReport when
 * the stored day differs from the current one.
 */
package com.meituan.rtmp.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.TrafficReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.util.StorageCache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * RTMP 推流事件日志打印与错误上报
 */
public class RtmpEventReporter {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call below, together with the
     * method's boxed arguments and a per-method string key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by startPublish and starts empty, so methods that read it are affected if they
     * run before any startPublish. These include startReadThread, startReconnect,
     * reportFrameQueueFull and reportFrameQueueAddError, which then log and report an empty url.
     */
    private static String url = "";

    /**
     * In-memory state for recordEncryptResult. lastSaveTime holds the wall-clock millis of the
     * last merge into the store and starts at 0, so the first call after process start always
     * merges. The two counters hold the results seen since that merge and are reset to 0 after
     * each merge.
     */
    private static long lastSaveTime;
    private static long successCount;
    private static long failCount;

    /**
     * Keys under which recordEncryptResult keeps the last merge time and the running totals for
     * that merge's day. Changing them means earlier stored totals are no longer read.
     */
    private static final String KEY_LAST_SAVE_TIME = "key_last_TE_save_time";
    private static final String KEY_SUCCESS_COUNT = "key_TE_success_count";
    private static final String KEY_FAIL_COUNT = "key_TE_fail_count";
    /**
     * Formats the stored merge time into the date string sent with the daily encryption totals,
     * using the default time zone and locale of the JVM.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    /**
     * Shared store obtained once when the class loads; recordEncryptResult reads and writes the
     * three keys above through it.
     */
    private static StorageCache store = StorageCache.getBase();

    public static void startPublish(String url, boolean isUrlChanged) {
        // Hook shared by every method: booleans are boxed as byte 1 or 0 before being offered.
        // When isSupport accepts the call, accessDispatch receives the same array and the method
        // returns without running its own body.
        if (PatchProxy.isSupport(new Object[]{url, isUrlChanged ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "14d30c059becbac34b91d970c82c1bee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, isUrlChanged ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "14d30c059becbac34b91d970c82c1bee");
            return;
        }
        // Stored before logging so that later calls without a URL argument (read-thread,
        // reconnect, close and queue events) carry this address. isUrlChanged is only written into
        // the log text.
        RtmpEventReporter.url = url;
        XVoiceLogger.uploadRtmpInfo("start publish, url : " + url + ", isUrlChanged : " + isUrlChanged);
    }

    public static void reportConnectBegin(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "77d1e21f16f730403c20254646000e9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "77d1e21f16f730403c20254646000e9c");
            return;
        }
        // Uses the URL argument rather than the shared field, so the logged address can differ
        // from the one given to startPublish.
        XVoiceLogger.uploadRtmpInfo("connect begin, url : " + url);
    }

    public static void reconnectOnNetChange(boolean needReconnect) {
        if (PatchProxy.isSupport(new Object[]{needReconnect ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "d7f7983e121d0da78723fa0f507c1017", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{needReconnect ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "d7f7983e121d0da78723fa0f507c1017");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("reconnect::net change to reconnect(" + needReconnect);
    }

    public static void reportSocketConnect(String url, boolean success) {
        if (PatchProxy.isSupport(new Object[]{url, success ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "22ad4439394be0689d5edbdbfaf87abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, success ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "22ad4439394be0689d5edbdbfaf87abd");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("connect socket, url : " + url + ", result : " + success);

    }

    public static void reportUrlInvalid(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "4659293b31ee2494323d1ed287e77710", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "4659293b31ee2494323d1ed287e77710");
            return;
        }
        // Unlike the other failures, this one builds its own map holding only the url and reports
        // code -3002 with "url invalid" as the event. It bypasses reportErrorWithIp, so no
        // errorMsg key is sent.
        XVoiceLogger.logRtmpInfo("url invalid, url : " + url);
        final int code = -3002;
        final String msg = "url invalid";
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("url", url);
        ReportSender.report(code, msg, extraParams);

    }

    /**
     * socket 未成功连接
     */
    public static void reportSocketConnectFail(String url, int errorCode, String errorMsg, String ip) {
        if (PatchProxy.isSupport(new Object[]{url, errorCode, errorMsg, ip}, null, changeQuickRedirect, true, "b1f792596e42f479551cdb062373aee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, errorCode, errorMsg, ip}, null, changeQuickRedirect, true, "b1f792596e42f479551cdb062373aee0");
            return;
        }
        // The same event text is reused by reportSocketStreamEnd, so the two are told apart by
        // code (the caller's errorCode here versus 204) and by errorMsg. The ip is added only when
        // non-empty.
        String event = "socket connect fail";
        reportErrorWithIp(event, url, errorCode, errorMsg, ip);
    }

    /**
     * rtmp 握手失败
     */
    public static void reportHandshakeFail(String url, String errorMsg, String ip) {
        if (PatchProxy.isSupport(new Object[]{url, errorMsg, ip}, null, changeQuickRedirect, true, "ce136bdd4b97a1aacf3598b30fe43a2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, errorMsg, ip}, null, changeQuickRedirect, true, "ce136bdd4b97a1aacf3598b30fe43a2e");
            return;
        }
        String event = "handshake fail";
        // Handshake failures always report code 122 whatever the cause; only errorMsg and ip vary
        // between reports.
        reportErrorWithIp(event, url, 122, errorMsg, ip);
    }

    /**
     * 启动读事件线程
     */
    public static void startReadThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "101c92426442f086f5d154f056590efc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "101c92426442f086f5d154f056590efc");
            return;
        }
        // Takes url from the shared field, so it shows the address given to the most recent
        // startPublish.
        XVoiceLogger.uploadRtmpInfo("start rtmp read thread, url : " + url);
    }

    /**
     * 退出读事件线程
     */
    public static void exitReadThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4c6de7013963da4d0310a28dee29a43c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4c6de7013963da4d0310a28dee29a43c");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("exit rtmp read thread, url : " + url);
    }

    /**
     * 重复连接
     */
    public static void reportConnectRepeat(boolean repeat, String url) {
        if (PatchProxy.isSupport(new Object[]{repeat ? (byte) 1 : (byte) 0, url}, null, changeQuickRedirect, true, "9070d765488af1123c2b7ccf1748d8f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{repeat ? (byte) 1 : (byte) 0, url}, null, changeQuickRedirect, true, "9070d765488af1123c2b7ccf1748d8f8");
            return;
        }
        // The repeat flag is only written into the text, under the label isReConnect.
        XVoiceLogger.uploadRtmpInfo("connect repeat, isReConnect : " + repeat + ", url : " + url);
    }

    /**
     * 开始连接
     */
    public static void reportRealConnect(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "943a8581ad616b5ed9ed70ce3196dac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "943a8581ad616b5ed9ed70ce3196dac8");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("real rtmp connect, url : " + url);
    }

    /**
     * 发送包错误
     */
    public static void reportSendPacketFail(String url, int errCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{url, errCode, msg}, null, changeQuickRedirect, true, "cf795897f695f024afd71b6a92592de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, errCode, msg}, null, changeQuickRedirect, true, "cf795897f695f024afd71b6a92592de4");
            return;
        }
        String event = "send packet fail";
        // Goes through reportError, which passes a null ip, so no ip key is ever sent for send
        // failures.
        reportError(event, url, errCode, msg);
    }

    /**
     * 报推流错误
     */
    private static void reportError(String event, String url, int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{event, url, errorCode, errorMsg}, null, changeQuickRedirect, true, "a8d23339981f9921fd8f7b9855ac0fd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, url, errorCode, errorMsg}, null, changeQuickRedirect, true, "a8d23339981f9921fd8f7b9855ac0fd3");
            return;
        }
        // A null ip makes reportErrorWithIp leave out the ip key, since TextUtils.isEmpty treats
        // null as empty.
        reportErrorWithIp(event, url, errorCode, errorMsg, null);
    }

    /**
     * 报推流错误，ip 非空时一并上报
     */
    private static void reportErrorWithIp(String event, String url, int errorCode, String errorMsg, String ip) {
        if (PatchProxy.isSupport(new Object[]{event, url, errorCode, errorMsg, ip}, null, changeQuickRedirect, true, "ee6de32230782def9c999c952cb4450f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, url, errorCode, errorMsg, ip}, null, changeQuickRedirect, true, "ee6de32230782def9c999c952cb4450f");
            return;
        }
        // Logs locally first and then reports, with the event text as the report message and the
        // caller's code. For example, reportHandshakeFail(u, "timeout", "") ends in report(122,
        // "handshake fail", {url: u, errorMsg: "timeout"}) with no ip key.
        XVoiceLogger.logRtmpInfo(event + ", url : " + url + ", errMsg : " + errorMsg + ", code : " + errorCode);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("url", url);
        extraParams.put("errorMsg", errorMsg);
        // Empty string and null both leave the key out, so a missing ip key in a report covers
        // both cases.
        if (!TextUtils.isEmpty(ip)) {
            extraParams.put("ip", ip);
        }
        ReportSender.report(errorCode, event, extraParams);
    }

    /**
     * 发送音频数据
     */
    public static void reportSendAudioData(String url, boolean result, boolean appendAdtsHeader) {
        if (PatchProxy.isSupport(new Object[]{url, result ? (byte) 1 : (byte) 0, appendAdtsHeader ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "32c09f0af31dd74244d165cddff4935b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, result ? (byte) 1 : (byte) 0, appendAdtsHeader ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "32c09f0af31dd74244d165cddff4935b");
            return;
        }
        // The appendAdtsHeader flag is written after the "secure:" label; neither flag is
        // reported, only logged.
        XVoiceLogger.logRtmpInfo("send audio data, url : " + url + ", result : " + result + ",secure:" + appendAdtsHeader);
    }

    /**
     * 打印当前socket状态
     */
    public static void logSocketStatus(Socket socket, InputStream is, OutputStream os) {
        if (PatchProxy.isSupport(new Object[]{socket, is, os}, null, changeQuickRedirect, true, "533fab6e68292584817411912f12a6ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{socket, is, os}, null, changeQuickRedirect, true, "533fab6e68292584817411912f12a6ee");
            return;
        }
        // If any of the three is null, no socket method is called, which avoids a
        // NullPointerException. The line then records which ones are null, and the first value
        // stands for the socket.
        if (socket == null || is == null || os == null) {
            XVoiceLogger.logInfo("socket status:" + (socket == null) + ",is:" + (is == null) + ",os:" + (os == null));
        } else {
            // Hash codes of the socket and both streams let separate log lines be compared to see
            // whether the same objects are still in use, alongside the socket's bound, closed,
            // connected and shutdown flags.
            XVoiceLogger.logInfo("socket status-->hash:" + socket.hashCode() + ",ip:" + socket.toString() + ",bound:" + socket.isBound()
                    + ",close:" + socket.isClosed() + ",connect:" + socket.isConnected() + ",inputShutDown:" + socket.isInputShutdown() +
                    ",outputShutDown:" + socket.isOutputShutdown() + ",is-hash" + is.hashCode() + ",os-hash:" + os.hashCode());
        }
    }

    /**
     * 启动读帧线程
     */
    public static void startFrameReadThread(boolean success) {
        if (PatchProxy.isSupport(new Object[]{success ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "ed3458164f03dd6145736f0fe907ac7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "ed3458164f03dd6145736f0fe907ac7d");
            return;
        }
        // The success flag goes only into the log text; the URL comes from the shared field.
        XVoiceLogger.logRtmpInfo("start frame read thread, reuslt : " + success + ", url : " + url);
    }

    /**
     * 退出读帧线程
     */
    public static void frameReadThreadExit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7455a7a19552ecd50b53f461e3f26270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7455a7a19552ecd50b53f461e3f26270");
            return;
        }
        XVoiceLogger.logRtmpInfo("frame read thread exit!");
    }

    public static void frameReadCannotRead() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3ff6d711414eb8ecc499bf9c8353fc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3ff6d711414eb8ecc499bf9c8353fc82");
            return;
        }
        // Reads the shared url, so it reflects the last startPublish rather than the stream the
        // frame thread was started for if the two differ.
        XVoiceLogger.logRtmpInfo("FrameReadThread can't read frame, url : " + url);
    }

    public static void logFrameRead(boolean nullFrame, int frameSize, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{nullFrame ? (byte) 1 : (byte) 0, frameSize, new Long(timestamp)}, null, changeQuickRedirect, true, "d9f66960dc5a3f3e3b19e8447a2aa71d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nullFrame ? (byte) 1 : (byte) 0, frameSize, new Long(timestamp)}, null, changeQuickRedirect, true, "d9f66960dc5a3f3e3b19e8447a2aa71d");
            return;
        }
        // Runs for each frame read and goes through uploadRtmpInfo like the lifecycle events;
        // frame size, null flag and timestamp appear only in the text.
        XVoiceLogger.uploadRtmpInfo("FrameReadThread read frame, url : " + url + ",nullframe:" + nullFrame + ",size:" + frameSize + ", timestamp: " + timestamp);
    }

    public static void reportUrlChangedReconnect(String currentUrl) {
        if (PatchProxy.isSupport(new Object[]{currentUrl}, null, changeQuickRedirect, true, "af97964031ae36decd2cb0a9bc2c8629", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentUrl}, null, changeQuickRedirect, true, "af97964031ae36decd2cb0a9bc2c8629");
            return;
        }
        // The field still holds the previous URL here unless startPublish has already stored the
        // new one. The order of these two calls therefore decides whether lastUrl shows the old
        // address or repeats the new one.
        XVoiceLogger.uploadRtmpInfo("rtmp reconnect for url changed , lastUrl : " + url + ", newUrl : " + currentUrl);
    }

    public static void reportSocketDisconnect(int errorCode, String url, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorCode, url, errorMsg}, null, changeQuickRedirect, true, "568aa85f88241883e5314a5fd29e55ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, url, errorMsg}, null, changeQuickRedirect, true, "568aa85f88241883e5314a5fd29e55ed");
            return;
        }
        String event = "scoket disconnect";
        reportError(event, url, errorCode, errorMsg);
    }

    public static void reportReadUnknownError(int errorCode, String url, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{errorCode, url, throwable}, null, changeQuickRedirect, true, "bb31f1c6dde96fa299fe71bce07182ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, url, throwable}, null, changeQuickRedirect, true, "bb31f1c6dde96fa299fe71bce07182ee");
            return;
        }
        String errorMsg = "socket disconnect by read unknow error";
        // Keeps the caller's errorCode; reportReadError sends the same message text but always
        // with code 205.
        reportErrorDetail(errorCode, url, throwable, errorMsg);
    }

    public static void reportSocketStreamEnd(String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, null, changeQuickRedirect, true, "2ee0730bdca4bced68bd0d0bda9cb1a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, null, changeQuickRedirect, true, "2ee0730bdca4bced68bd0d0bda9cb1a8");
            return;
        }
        String errorMsg = "socket stream is end";
        String event = "socket connect fail";
        // Code 204 under the "socket connect fail" event, with the stream-end text in errorMsg;
        // reportError supplies a null ip, so no ip key is sent.
        reportError(event, streamUrl, 204, errorMsg);
    }

    public static void reportRtmpConnectFail(String streamUrl, String message, String ip) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, message, ip}, null, changeQuickRedirect, true, "17e5f99b2e9051f77abf3e193f73047a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, message, ip}, null, changeQuickRedirect, true, "17e5f99b2e9051f77abf3e193f73047a");
            return;
        }
        String event = "rtmp connect fail";
        // Code 123; the ip key is present only when ip is non-empty.
        reportErrorWithIp(event, streamUrl, 123, message, ip);
    }

    public static void logReconnectSuccess(String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, null, changeQuickRedirect, true, "273b740c66a2340abfaec9571927fc0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, null, changeQuickRedirect, true, "273b740c66a2340abfaec9571927fc0f");
            return;
        }
        XVoiceLogger.logRtmpInfo("rtmp reconnect success, url : " + streamUrl);
    }

    public static void logHandshakeSuccess(String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, null, changeQuickRedirect, true, "56ac3dadcb318e79bab6bcace51600af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, null, changeQuickRedirect, true, "56ac3dadcb318e79bab6bcace51600af");
            return;
        }
        XVoiceLogger.logRtmpInfo("handshake success, url : " + streamUrl);
    }

    public static void reportReadError(String streamUrl, Exception e) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, e}, null, changeQuickRedirect, true, "cc38263990b5bf7c2c66009bb45650c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, e}, null, changeQuickRedirect, true, "cc38263990b5bf7c2c66009bb45650c7");
            return;
        }
        String errorMsg = "socket disconnect by read unknow error";
        reportErrorDetail(205, streamUrl, e, errorMsg);
    }

    /**
     * 上报详细的Exception信息
     */
    private static void reportErrorDetail(int errorCode, String streamUrl, Throwable e, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorCode, streamUrl, e, errorMsg}, null, changeQuickRedirect, true, "03f182bf98a16245f3667db13be8975b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, streamUrl, e, errorMsg}, null, changeQuickRedirect, true, "03f182bf98a16245f3667db13be8975b");
            return;
        }
        // A null throwable drops the event completely: nothing is logged and nothing is reported.
        // Callers such as reportReadError, reportFmlePublishFail and reportFrameQueueAddError are
        // therefore silent when they have no exception.
        if (e == null) {
            return;
        }
        // getMessage may be null and is stored as-is under errorMsg. toString gives the class name
        // plus any message, so errorInstant still names the exception type when the message is
        // null.
        String cause = e.getMessage();
        String instantCause = e.toString();
        XVoiceLogger.logRtmpInfo(errorMsg + ", url : " + streamUrl + ", errMsg : " + cause + ", errorInstant : " + instantCause + ", code : " + errorCode);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("url", streamUrl);
        extraParams.put("errorMsg", cause);
        extraParams.put("errorInstant", instantCause);
        // The caller's errorMsg becomes the report message while the exception's own text goes
        // into the extras. For example, reportFrameQueueAddError(new IllegalStateException("Queue
        // full")) reports 207, "frame queue add error", {url, errorMsg: "Queue full",
        // errorInstant: "java.lang.IllegalStateException: Queue full"}.
        ReportSender.report(errorCode, errorMsg, extraParams);

    }

    public static void logServerInvoke(String streamUrl, String commandName) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, commandName}, null, changeQuickRedirect, true, "17e78c3e123c5b17550156b1a22cac67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, commandName}, null, changeQuickRedirect, true, "17e78c3e123c5b17550156b1a22cac67");
            return;
        }
        XVoiceLogger.logRtmpInfo("receive server invoke, url : " + streamUrl + ", commandName : " + commandName);
    }

    public static void logServerInvokeResult(String streamUrl, String method) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, method}, null, changeQuickRedirect, true, "220d847a62bb43fc839d86aeaf4aacee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, method}, null, changeQuickRedirect, true, "220d847a62bb43fc839d86aeaf4aacee");
            return;
        }
        XVoiceLogger.logRtmpInfo("server invoke result method, url : " + streamUrl + ", method : " + method);
    }

    public static void reportFmlePublishCommand(String streamUrl, boolean result) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "aa399ece19ef3073ed4c6b2fe184a651", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "aa399ece19ef3073ed4c6b2fe184a651");
            return;
        }
        XVoiceLogger.logRtmpInfo("send fmle publish command, url : " + streamUrl + ", result : " + result);
    }

    public static void logCreateStreamStart(String streamUrl, String publishType, boolean result) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, publishType, result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "96e8f0d45de0034c97fe28331186545e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, publishType, result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "96e8f0d45de0034c97fe28331186545e");
            return;
        }
        XVoiceLogger.logRtmpInfo("create stream start, url : " + streamUrl + ", publishType : " + publishType + ", result : " + result);
    }

    public static void reportCreateStreamFail(String streamUrl, boolean isConnected, String message, String ip) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, isConnected ? (byte) 1 : (byte) 0, message, ip}, null, changeQuickRedirect, true, "9ab7fa63d3dfc0514db13141d1f77ea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, isConnected ? (byte) 1 : (byte) 0, message, ip}, null, changeQuickRedirect, true, "9ab7fa63d3dfc0514db13141d1f77ea8");
            return;
        }
        // Code 124. The map is built inline rather than through reportErrorWithIp so that
        // isConnected can be added. As a result, the ip key is put even when ip is null or empty.
        int errorCode = 124;
        XVoiceLogger.logRtmpInfo("create stream fail, url : " + streamUrl + ", isConnected : " + isConnected + ", errMsg : " + message + ", code : " + errorCode);
        final String msg = "create stream fail";
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("url", streamUrl);
        extraParams.put("errorMsg", message);
        extraParams.put("isConnected", isConnected);
        extraParams.put("ip", ip);
        ReportSender.report(errorCode, msg, extraParams);
    }

    public static void logCreateStreamSuccess(String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, null, changeQuickRedirect, true, "de5d73d2dff568f01fa4bcb6112c80a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, null, changeQuickRedirect, true, "de5d73d2dff568f01fa4bcb6112c80a1");
            return;
        }
        XVoiceLogger.logRtmpInfo("create stream success, url : " + streamUrl);
    }

    public static void reportFmlePublishFail(String url, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{url, e}, null, changeQuickRedirect, true, "5ebc39b9b61a440f7e0b13da230d1e57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, e}, null, changeQuickRedirect, true, "5ebc39b9b61a440f7e0b13da230d1e57");
            return;
        }
        String msg = "send fmle publish command fail";
        // Code 125; because it goes through reportErrorDetail, a null throwable means no log and
        // no report.
        reportErrorDetail(125, url, e, msg);
    }

    public static void logOnStatusResult(String streamUrl, String code) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, code}, null, changeQuickRedirect, true, "213cafc5b322caee817d5c5f8a1ef086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, code}, null, changeQuickRedirect, true, "213cafc5b322caee817d5c5f8a1ef086");
            return;
        }
        XVoiceLogger.logRtmpInfo("onStatus Command result, url : " + streamUrl + ", code : " + code);
    }

    public static void reportPublishResultFail(String streamUrl, Throwable e, boolean isPublished) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, e, isPublished ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "8fcc8737dec68bbf2bf1bca4387a9ea9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, e, isPublished ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "8fcc8737dec68bbf2bf1bca4387a9ea9");
            return;
        }
        // Same null rule as reportErrorDetail, repeated here because this report also carries
        // publishResult; the code is always 126.
        if (e == null) {
            return;
        }
        String cause = e.getMessage();
        String instantCause = e.toString();

        int errorCode = 126;
        XVoiceLogger.logRtmpInfo("receive publish result fail, url : " + streamUrl + ", errMsg : " + cause + ", errorInstant : " + instantCause + ", code : " + errorCode + ", publishResult : " + isPublished);
        final String msg = "receive publish result fail";
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("url", streamUrl);
        extraParams.put("errorMsg", cause);
        extraParams.put("errorInstant", instantCause);
        extraParams.put("publishResult", isPublished);
        ReportSender.report(errorCode, msg, extraParams);

    }

    public static void logSendMetaData(String streamUrl, boolean result) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "041fed36b019b63a0ed0c83e77e8c545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "041fed36b019b63a0ed0c83e77e8c545");
            return;
        }
        XVoiceLogger.logRtmpInfo("send meta data, url : " + streamUrl + ", result : " + result);
    }

    public static void logPublishSuccess(String currentUrl) {
        if (PatchProxy.isSupport(new Object[]{currentUrl}, null, changeQuickRedirect, true, "342019845bbf6aca5082f4124ff7313c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentUrl}, null, changeQuickRedirect, true, "342019845bbf6aca5082f4124ff7313c");
            return;
        }
        // Goes through uploadRtmpInfo with the argument URL; the shared field is not updated here.
        XVoiceLogger.uploadRtmpInfo("publish success, url : " + currentUrl);
    }

    public static void logCreateStreamResult(String streamUrl, int streamId, String streamName, String publishType) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, new Integer(streamId), streamName, publishType}, null, changeQuickRedirect, true, "febc8d7bc20b21f8ece6b40912f4c2d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, new Integer(streamId), streamName, publishType}, null, changeQuickRedirect, true, "febc8d7bc20b21f8ece6b40912f4c2d9");
            return;
        }
        XVoiceLogger.logRtmpInfo("receive create stream result, url : " + streamUrl + ", streamId : " + streamId + ", streamName : " + streamName + ", publishType : " + publishType);
    }

    public static void reconnectForRetry(String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, null, changeQuickRedirect, true, "da91faee185c11d735fe6bab2ed08d79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, null, changeQuickRedirect, true, "da91faee185c11d735fe6bab2ed08d79");
            return;
        }
        XVoiceLogger.logRtmpInfo("reconnect rtmp for retry, url : " + streamUrl);
    }

    public static void stopRtmp(String streamUrl, boolean executeStart) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, executeStart ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "13c39d5b1060dc6b2d1f4ce0920d7d5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, executeStart ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "13c39d5b1060dc6b2d1f4ce0920d7d5a");
            return;
        }
        // executeStart is written under the label isByStart; the URL is the argument, not the
        // shared field.
        XVoiceLogger.uploadRtmpInfo("stop rtmp, url : " + streamUrl + ", isByStart : " + executeStart);
    }

    public static void startReconnect(int delayTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delayTime)}, null, changeQuickRedirect, true, "6e3ed0c3595dc4c50ead24144e2bf8b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delayTime)}, null, changeQuickRedirect, true, "6e3ed0c3595dc4c50ead24144e2bf8b4");
            return;
        }
        // The delay is only logged here; the URL comes from the shared field.
        XVoiceLogger.uploadRtmpInfo("start reconnect rtmp, url : " + url + ", delayTime : " + delayTime);
    }

    public static void disconnectAndReconnect() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e396fa8092cf947bbc3a3e5275ad9d5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e396fa8092cf947bbc3a3e5275ad9d5a");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("disconnect and reconnet rtmp, url : " + url);
    }

    public static void removeReconnect() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5fab6a44c6def84747bc407649c93979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5fab6a44c6def84747bc407649c93979");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("remove reconnect rtmp, url : " + url);
    }

    public static void closeRtmpInner() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6979939c3e27068fe2edff98af401bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6979939c3e27068fe2edff98af401bfd");
            return;
        }
        XVoiceLogger.uploadRtmpInfo("close rtmp inner, url : " + url);
    }

    public static void reportRetryManyTimesFail(String streamUrl, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{streamUrl, new Integer(errorCode)}, null, changeQuickRedirect, true, "1f1a28464f70f79de47b3403d95aa4e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl, new Integer(errorCode)}, null, changeQuickRedirect, true, "1f1a28464f70f79de47b3403d95aa4e1");
            return;
        }
        XVoiceLogger.logRtmpInfo("retry many times fail, url : " + streamUrl + ", errorCode : " + errorCode);
        String event = "retry many times fail";
        // The caller's errorCode survives only inside the errorMsg text, and the reported code is
        // always 127. For example, errorCode 204 reports 127 with errorMsg "errorCode : 204". The
        // event is logged twice: once above and once in reportErrorWithIp.
        reportError(event, streamUrl, 127, "errorCode : " + errorCode);
    }

    public static void reportCacheNotEmpty(int size) {
        if (PatchProxy.isSupport(new Object[]{size}, null, changeQuickRedirect, true, "7c4fcd5d38eac9e3e62e65f7519b7d19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size}, null, changeQuickRedirect, true, "7c4fcd5d38eac9e3e62e65f7519b7d19");
            return;
        }
        String event = "rtmp disconnect but cache data is not empty";
        int code = -2002;
        XVoiceLogger.uploadRtmpInfo("disconnect but cache data is not empty, size : " + size);

        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("size", size);
        // Reports code -2002 with only the cache size in the extras and no url, unlike the other
        // failure reports.
        ReportSender.report(code, event, extraParams);
    }

    public static void reportFrameQueueFull(int size) {

        if (PatchProxy.isSupport(new Object[]{size}, null, changeQuickRedirect, true, "eca50f8f2def011cf245ebf3231ad49a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size}, null, changeQuickRedirect, true, "eca50f8f2def011cf245ebf3231ad49a");
            return;
        }
        String event = "frame queue full";
        int code = 206;
        // Reads url from the shared field since no URL argument is given; the report uses code 206
        // with queueSize in the extras.
        XVoiceLogger.logRtmpInfo(event + ", url : " + url + ", queueSize : " + size + ", code : " + code);

        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("url", url);
        extraParams.put("queueSize", size);
        ReportSender.report(code, event, extraParams);
    }

    public static void reportFrameQueueAddError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "c454b173523be76a7c4fed326612f257", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "c454b173523be76a7c4fed326612f257");
            return;
        }
        String errorMsg = "frame queue add error";
        // Also uses the shared url; code 207, and nothing is sent when e is null.
        reportErrorDetail(207, url, e, errorMsg);
    }

    public static void logQueueFullSaveAudio(boolean result) {
        if (PatchProxy.isSupport(new Object[]{result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "0f6d8f9aacc862ac5dfdb228d2725476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "0f6d8f9aacc862ac5dfdb228d2725476");
            return;
        }
        XVoiceLogger.logRtmpInfo("queue full to save audio, result : " + result);
    }

    public static void logEncodeHeaderDiff(byte[] encodeHeader, byte[] generateHeader) {
        if (PatchProxy.isSupport(new Object[]{encodeHeader, generateHeader}, null, changeQuickRedirect, true, "be4e8a3b055926017eb30eab6ca433e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{encodeHeader, generateHeader}, null, changeQuickRedirect, true, "be4e8a3b055926017eb30eab6ca433e4");
            return;
        }
        // Sent through TrafficReport rather than XVoiceLogger. Arrays.toString renders each byte
        // as a signed decimal and a null array as "null".
        TrafficReport.reportTraffic("QCSRecord", "encodeHeaderDiff"
                , "encodeHeader: " + Arrays.toString(encodeHeader)
                        + ", generateHeader: " + Arrays.toString(generateHeader));
    }

    public static void logTimestampDisorder(long lastPts, long newPts) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastPts), new Long(newPts)}, null, changeQuickRedirect, true, "2e95d34b018147346045fefc5cabaeec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastPts), new Long(newPts)}, null, changeQuickRedirect, true, "2e95d34b018147346045fefc5cabaeec");
            return;
        }
        XVoiceLogger.logRtmpInfo("timestamp disorder ,pre: " + lastPts + ", cur: " + newPts);
    }

    /**
     * Throttles the encrypt-error log in recordEncryptResult. It starts at 0, so the first failure
     * after process start is always logged.
     */
    private static long lastEncryptErrorTime;

    /**
     * 记录加密结果，每 30 秒持久化一次计数，跨天时上报前一天的统计
     */
    public static void recordEncryptResult(boolean success) {
        if (PatchProxy.isSupport(new Object[]{success ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "bae97fcfb7fdcfec81e596dd9eb527ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "bae97fcfb7fdcfec81e596dd9eb527ff");
            return;
        }
        // Results since the last merge live only in these counters until the next call that
        // arrives more than 30 seconds after that merge.
        if (success) {
            successCount++;
        } else {
            failCount++;
        }

        long currentTime = System.currentTimeMillis();
        // Merges at most once per 30 000 ms of wall clock. If the clock moves backwards, the
        // difference stays at or below the limit and merging waits until it passes lastSaveTime
        // plus 30 s again.
        if (currentTime - lastSaveTime > 30 * 1000) {
            // When nothing has been saved yet, the stored time reads as -1 and both stored counts
            // as 0.
            long local_lastSaveTime = store.getLong(KEY_LAST_SAVE_TIME, -1);
            long local_successCount = store.getLong(KEY_SUCCESS_COUNT, 0);
            long local_failCount = store.getLong(KEY_FAIL_COUNT, 0);
            // The stored time's day index is compared with the current one. With the -1 default,
            // isSameDay gives index 0 for the stored side while any present-day time gives a large
            // positive index. The first merge on an empty store therefore takes this branch and
            // reports zero counts.
            if (!isSameDay(currentTime, local_lastSaveTime)) {

                JSONObject json = new JSONObject();
                try {
                    json.put("success_count", local_successCount);
                    json.put("fail_count", local_failCount);
                    // DateFormat.format accepts the Long as a Number, so the date sent is that of
                    // the stored merge, which is the day these totals belong to.
                    json.put("date", DATE_FORMAT.format(local_lastSaveTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even if a put above threw, carrying whatever keys were added before the
                // exception.
                TrafficReport.reportTraffic("qcs.xvoice", "trans_encrypt_rate", json.toString());

                // The new day starts from the in-memory counts alone, replacing the stored totals
                // just reported. For example, stored 100/2 from the previous day and in-memory 5/1
                // reports 100/2 and then stores 5/1.
                lastSaveTime = currentTime;
                store.putLong(KEY_LAST_SAVE_TIME, currentTime);
                store.putLong(KEY_SUCCESS_COUNT, successCount);
                store.putLong(KEY_FAIL_COUNT, failCount);
            } else {
                // Same day: the in-memory counts are added to the stored totals. For example,
                // stored 100/2 plus in-memory 5/1 stores 105/3, and the time of this merge becomes
                // the new stored time.
                lastSaveTime = currentTime;
                store.putLong(KEY_LAST_SAVE_TIME, currentTime);
                store.putLong(KEY_SUCCESS_COUNT, local_successCount + successCount);
                store.putLong(KEY_FAIL_COUNT, local_failCount + failCount);
            }
            // Reset after either branch so the same results are never added to the store twice.
            successCount = 0;
            failCount = 0;
        }
        // Logs an encrypt failure at most once per 3000 ms, independent of the 30-second merge
        // timer. Failures in between are still counted above but produce no log line.
        if (!success && (currentTime - lastEncryptErrorTime) > 3000) {
            lastEncryptErrorTime = currentTime;
            XVoiceLogger.logRtmpError("publishAudioData:encrypt error");
        }
    }

    /**
     * Called by recordEncryptResult to decide whether the stored totals belong to the current day
     * or must be reported first.
     */
    private static boolean isSameDay(long time1, long time2) {
        if (PatchProxy.isSupport(new Object[]{new Long(time1), new Long(time2)}, null, changeQuickRedirect, true, "b275913e280dddc84fd37a40b74f9a3a", 4611686018427387904L)) {
            // On the patched path the dispatched value is cast to Boolean and returned, instead of
            // the plain return used by the void methods.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time1), new Long(time2)}, null, changeQuickRedirect, true, "b275913e280dddc84fd37a40b74f9a3a");
        }
        // day boundary shifted by a fixed 16-hour offset in seconds
        long sp = (16 * 60 * 60);
        // Each millisecond time becomes seconds, loses 57 600 s and is divided by 86 400 s, so the
        // index changes at 16:00 UTC. For example, 15:59:59 and 16:00:00 UTC on one date give
        // indexes D-1 and D. Integer division truncates toward zero, so every time below 144 000
        // s, including -1, maps to index 0.
        return ((time1 / 1000 - sp) / (24 * 60 * 60)) == ((time2 / 1000 - sp) / (24 * 60 * 60));

    }

}
