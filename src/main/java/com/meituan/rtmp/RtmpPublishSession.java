/*
 * Wraps one RtmpConnection and one RetryController so that a single stream URL can be published,
 * with connect and stop running their work through the ConnectionHandler. The session hands itself
 * to both the connection and the retry controller, so their failure, notice and state callbacks
 * arrive in the override methods here. Most failure callbacks first record an event through
 * RtmpEventReporter, then pass the code to the ConnectListener through onError, and then give the
 * same code to the retry controller. The publish-state and report-stop callbacks instead call the
 * controller's connectNow. The stored URL feeds every event report, and the optional listener is
 * null-checked at each use.
 */
package com.meituan.rtmp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.connect.ConnectListener;
import com.meituan.rtmp.connect.ConnectionHandler;
import com.meituan.rtmp.connect.RetryController;
import com.meituan.rtmp.connect.RtmpConnection;
import com.meituan.rtmp.connect.RtmpDataSink;
import com.meituan.rtmp.connect.RtmpEventListener;
import com.meituan.rtmp.connect.RtmpStateListener;
import com.meituan.rtmp.report.ReportData;
import com.meituan.rtmp.report.ReportManager;
import com.meituan.rtmp.report.ReportSender;
import com.meituan.rtmp.report.RtmpEventReporter;
import com.meituan.rtmp.retry.RetryPolicy;
import com.meituan.rtmp.utils.RtmpLogger;

import java.util.concurrent.atomic.AtomicInteger;

public class RtmpPublishSession implements RtmpDataSink, RtmpStateListener, RtmpEventListener {
    /**
     * Static, so one patch hook covers every session; each guarded method passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mirrors the last value given to setLogEnabled, and syncLogEnabledFrom reads it from another
     * session. Because the field is public, a direct write changes only this flag and leaves
     * RtmpLogger as it was.
     */
    public boolean logEnabled;
    private ConnectListener listener;
    private ConnectionHandler handler;
    private RetryController retryController;
    private RtmpConnection connection;
    /**
     * Assigned by connect on the caller's thread and read by the posted connect task and by every
     * event report; it stays null until connect is first called.
     */
    private String streamUrl;

    public RtmpPublishSession(ConnectionHandler handler, ConnectListener listener, RtmpConnection.ConnectionListener connectionListener) {
        // Delegates with a null RetryPolicy, which RetryController then receives as its policy.
        this(handler, listener, connectionListener, null);
        if (PatchProxy.isSupport(new Object[]{handler, listener, connectionListener}, this, changeQuickRedirect, false, "5e8fbba8441bb7e5e27e724ee0e7e544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, listener, connectionListener}, this, changeQuickRedirect, false, "5e8fbba8441bb7e5e27e724ee0e7e544");
            return;
        }
    }

    public RtmpPublishSession(ConnectionHandler handler, ConnectListener listener, RtmpConnection.ConnectionListener connectionListener, RetryPolicy retryPolicy) {
        // When a patch is registered on changeQuickRedirect, PatchProxy runs it in place of the
        // body and the method returns at once; every guarded method in this class follows the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{handler, listener, connectionListener, retryPolicy}, this, changeQuickRedirect, false, "71837d96ccb3d24c63a3aaf26c3b513a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, listener, connectionListener, retryPolicy}, this, changeQuickRedirect, false, "71837d96ccb3d24c63a3aaf26c3b513a");
            return;
        }
        // The handler and listener must be assigned before the connection is built, because the
        // next step reads this.handler and later callbacks use the listener.
        this.handler = handler;
        this.listener = listener;
        // The session is passed in as the connection's data sink and listener, so connection
        // events come back into the override methods below.
        this.connection = new RtmpConnection(this, this.handler);
        this.connection.setConnectionListener(connectionListener);
        // The retry controller shares the same handler and also gets this session, whose
        // scheduleReconnect and connectNow drive the handler's reconnect timer.
        this.retryController = new RetryController(this.handler, this, retryPolicy);
    }

    public void reportData(ReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, this, changeQuickRedirect, false, "c6cbde048b82ba184a729f4ae13bf53b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, this, changeQuickRedirect, false, "c6cbde048b82ba184a729f4ae13bf53b");
        } else {
            // Stored on the shared ReportManager instance rather than on this session, so it is
            // not tied to one session's lifetime.
            ReportManager.getInstance().setListener(reportData);
        }
    }

    @Override
    public void connect(final String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, this, changeQuickRedirect, false, "a31804ae2ce5e95cfebc953a60c978cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, this, changeQuickRedirect, false, "a31804ae2ce5e95cfebc953a60c978cb");
            return;
        }
        // The field is set before posting, and the task reads the field rather than the parameter.
        // If connect("a") and then connect("b") both run before the first task, both tasks connect
        // to "b".
        this.streamUrl = streamUrl;
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0491a428568bc393b77e7e9c30e42922", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0491a428568bc393b77e7e9c30e42922");
                    return;
                }
                // The retry count is reset first, so a fresh connect call starts with a full retry
                // allowance even after earlier failures.
                RtmpPublishSession.this.retryController.resetRetries();
                RtmpPublishSession.this.connectToUrl(RtmpPublishSession.this.streamUrl);
            }
        });
    }

    private void connectToUrl(String streamUrl) {
        if (PatchProxy.isSupport(new Object[]{streamUrl}, this, changeQuickRedirect, false, "d7d372a6a5269d9db8eec48fb4d1749b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, this, changeQuickRedirect, false, "d7d372a6a5269d9db8eec48fb4d1749b");
            return;
        }
        // If the connection already reports connected, the call does nothing, and the listener
        // gets no onRtmpUrlReady.
        if (!this.connection.isConnected()) {
            if (this.listener != null) {
                // The listener sees the URL before the connection attempt starts, so any failure
                // callbacks come after it.
                this.listener.onRtmpUrlReady(streamUrl);
            }
            this.connection.connect(streamUrl);
        }
    }

    @Override
    public boolean isConnected() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f49a90e31750c413a1f91adc1ba77fd5", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f49a90e31750c413a1f91adc1ba77fd5")).booleanValue() : this.connection.isConnected();
    }

    public int getErrorCode() {
        // Returns the code of the connection's current state object, not the code last passed to
        // notifyError.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1e4af2e428925fe2af6105b88720678", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1e4af2e428925fe2af6105b88720678")).intValue() : this.connection.getState().getCode();
    }

    @Override
    public boolean sendBuffer(byte[] data, int offset, long dts) {
        if (PatchProxy.isSupport(new Object[]{data, Integer.valueOf(offset), new Long(dts)}, this, changeQuickRedirect, false, "92c5ec2acb74ce37ad612562fa92a5de", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, Integer.valueOf(offset), new Long(dts)}, this, changeQuickRedirect, false, "92c5ec2acb74ce37ad612562fa92a5de")).booleanValue();
        }
        // Both buffer methods only forward to the connection; their boolean result comes from it
        // unchanged.
        return this.connection.sendBuffer(data, offset, dts);
    }

    @Override
    public boolean receiveBuffer(byte[] data, int offset, long dts) {
        if (PatchProxy.isSupport(new Object[]{data, Integer.valueOf(offset), new Long(dts)}, this, changeQuickRedirect, false, "c10b4dcfaa3517265b8944fb699e17e2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, Integer.valueOf(offset), new Long(dts)}, this, changeQuickRedirect, false, "c10b4dcfaa3517265b8944fb699e17e2")).booleanValue();
        }
        return this.connection.receiveBuffer(data, offset, dts);
    }

    public AtomicInteger getPendingCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88e98fe60ee081e49ac7cb130630ebd0", 4611686018427387904L) ? (AtomicInteger) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88e98fe60ee081e49ac7cb130630ebd0") : this.connection.getPendingCount();
    }

    public RtmpConnection getConnection() {
        return this.connection;
    }

    private void closeConnectionSafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eeb03085990f73b83a95eb70f7d64ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eeb03085990f73b83a95eb70f7d64ae");
            return;
        }
        // Only IllegalStateException from close is caught, so the posted stop task finishes for
        // that case; any other exception still propagates out of the task.
        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d027836778ab4c93d7b2ca970bf3340", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d027836778ab4c93d7b2ca970bf3340");
            return;
        }
        // Retries are cancelled straight away on the calling thread, while the close itself is
        // queued on the handler, the same way connect is.
        this.retryController.cancelRetries();
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70b79510fe46cb23711ff2f44b28c6bb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70b79510fe46cb23711ff2f44b28c6bb");
                } else {
                    RtmpPublishSession.this.closeConnectionSafely();
                }
            }
        });
    }

    public void setLogEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "30881a35b905c9187d715d08d4348061", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "30881a35b905c9187d715d08d4348061");
            return;
        }
        // Sets both this session's flag and the static RtmpLogger switch, so logging changes for
        // all code that uses RtmpLogger, not just this session.
        this.logEnabled = enabled;
        RtmpLogger.setEnabled(enabled);
    }

    private void failAndRetry(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "19082e63349265644fc010ff50a64298", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "19082e63349265644fc010ff50a64298");
            return;
        }
        // Listener notification happens before retry scheduling, so the ConnectListener hears
        // about the error before the controller reacts to the code.
        RtmpLogger.log("connect rtmp fail need retry");
        notifyError(code, message);
        scheduleRetry(code);
    }

    private void disconnectAndRetry(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "645156b082e58956f74cee252fb0cd0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "645156b082e58956f74cee252fb0cd0c");
            return;
        }
        // Runs the same steps as failAndRetry; only the log text differs, and here it includes the
        // message.
        RtmpLogger.log("disconnect need retry " + message);
        notifyError(code, message);
        scheduleRetry(code);
    }

    private void cancelRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62f44793a5306f744e0d2bda885ebd38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62f44793a5306f744e0d2bda885ebd38");
        } else {
            // Despite this method's name, it calls the controller's connectNow. It is reached from
            // onPublishState and onReportStop.
            this.retryController.connectNow();
        }
    }

    private void notifyListenerReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e3ead5f0383092e2106eb2fdbb68dd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e3ead5f0383092e2106eb2fdbb68dd0");
        } else if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    private void scheduleRetry(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, "134224a68f7c49c69c5bc13eeffb2468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, "134224a68f7c49c69c5bc13eeffb2468");
        } else {
            // Every error path ends here with its numeric code, so the RetryController decides
            // whether and when another attempt follows.
            this.retryController.onRetryFailure(errorCode);
        }
    }

    @Override
    public void onUrlInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be5ec8a41a39495494939164b8465b90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be5ec8a41a39495494939164b8465b90");
        } else {
            // Uses the literal 101 and skips the event reporter; only the listener notification
            // and the retry step happen.
            failAndRetry(101, "url is invalid");
        }
    }

    @Override
    public void onStreamReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3438b64efd60dcb14aad14cd34f32f1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3438b64efd60dcb14aad14cd34f32f1c");
        } else {
            notifyListenerReady();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "4e64afb72cf6beb56470221a1d65653f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "4e64afb72cf6beb56470221a1d65653f");
            return;
        }
        // Connect-phase failures attach getConnectionInfo to their report, while the disconnect
        // paths further down do not.
        RtmpEventReporter.reportSocketConnectFail(this.streamUrl, code, message, getConnectionInfo());
        failAndRetry(code, message);
    }

    @Override
    public void onNotice(String notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, changeQuickRedirect, false, "bac95b70d8b05c5d979b1ee3270885fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, changeQuickRedirect, false, "bac95b70d8b05c5d979b1ee3270885fe");
            return;
        }
        RtmpEventReporter.reportRtmpConnectFail(this.streamUrl, notice, getConnectionInfo());
        // Notices always map to code 122, whatever text they carry, and the notice itself becomes
        // the error message.
        failAndRetry(122, notice);
    }

    @Override
    public void onPublishState(boolean isPublishing) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isPublishing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "77be86c85586e967b72136e1a4d73ef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isPublishing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "77be86c85586e967b72136e1a4d73ef7");
            return;
        }
        // The isPublishing flag is only reported, so a false value also leads to cancelRetry.
        RtmpEventReporter.reportFmlePublishCommand(this.streamUrl, isPublishing);
        cancelRetry();
    }

    @Override
    public void onFailure(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "ecc09e202778a58f8da5646093798f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "ecc09e202778a58f8da5646093798f5f");
            return;
        }
        RtmpEventReporter.reportHandshakeFail(this.streamUrl, reason, getConnectionInfo());
        // Handshake-style failures are retried under the fixed code 123.
        failAndRetry(123, reason);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be15a34b156b1d9cbe0cc04753868642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be15a34b156b1d9cbe0cc04753868642");
        } else {
            // Only records the event; no retry or listener call follows.
            RtmpEventReporter.reportRealConnect(this.streamUrl);
        }
    }

    @Override
    public void onStreamTypeInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5743cd4f5a5314cce23f2021096bbcb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5743cd4f5a5314cce23f2021096bbcb5");
            return;
        }
        // Only logged, not sent to RtmpEventReporter, and then retried with code 102.
        RtmpLogger.log("[callback] onStreamTypeInvalid()");
        failAndRetry(102, "publish type is invalid");
    }

    @Override
    public void onWarning(boolean isError, String msg) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isError ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect, false, "0a940f50e1cf318ea3dbd7ac587c7e1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isError ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect, false, "0a940f50e1cf318ea3dbd7ac587c7e1a");
            return;
        }
        // The isError flag goes only into the report; every warning, whether error or not, goes
        // through failAndRetry with code 124.
        RtmpEventReporter.reportCreateStreamFail(this.streamUrl, isError, msg, getConnectionInfo());
        failAndRetry(124, msg);
    }

    @Override
    public void onReportStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ae5ce67d39b71cd2a7070acc531fc52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ae5ce67d39b71cd2a7070acc531fc52");
        } else {
            // Only logs success through the reporter; the listener hears about readiness
            // separately through onStreamReady.
            RtmpEventReporter.logPublishSuccess(this.streamUrl);
        }
    }

    @Override
    public void onReportStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "760b724a67745a10bd503b7fda09bbaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "760b724a67745a10bd503b7fda09bbaf");
        } else {
            // The reporter is closed before the retry controller's connectNow is called.
            RtmpEventReporter.closeRtmpInner();
            cancelRetry();
        }
    }

    @Override
    public void onFailed(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, "158aa60bae64581f84b595a7cdf5642e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode), message}, this, changeQuickRedirect, false, "158aa60bae64581f84b595a7cdf5642e");
            return;
        }
        // The connection's own error code and message pass through unchanged to the listener and
        // the retry controller.
        RtmpEventReporter.reportSocketDisconnect(errorCode, this.streamUrl, message);
        disconnectAndRetry(errorCode, message);
    }

    @Override
    public void onException(int code, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), throwable}, this, changeQuickRedirect, false, "e9f1af1cd0264a10284df010d2e73a34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), throwable}, this, changeQuickRedirect, false, "e9f1af1cd0264a10284df010d2e73a34");
            return;
        }
        RtmpEventReporter.reportReadUnknownError(code, this.streamUrl, throwable);
        // A null throwable becomes an empty message. A throwable with no message still passes
        // null, since getMessage returns null in that case.
        disconnectAndRetry(code, throwable != null ? throwable.getMessage() : "");
    }

    @Override
    public void onEndOfStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f90d0e51e0fbfa2d9fe485aa2fb6cf14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f90d0e51e0fbfa2d9fe485aa2fb6cf14");
            return;
        }
        RtmpEventReporter.reportSocketStreamEnd(this.streamUrl);
        // For example, the listener gets onError(204, "socket stream is end"), and then the
        // controller gets onRetryFailure(204).
        disconnectAndRetry(204, "socket stream is end");
    }

    @Override
    public void notifyCode(int code) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "23ef77bd486d69fe07dec5c1a12e8651", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "23ef77bd486d69fe07dec5c1a12e8651");
        } else if (this.listener != null) {
            // Forwards the code to the listener's onIdle; when no listener is set, the code is
            // dropped.
            this.listener.onIdle(code);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "827930212b2288f1ef95bf113a979ad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "827930212b2288f1ef95bf113a979ad4");
        } else {
            releaseResources();
        }
    }

    @Override
    public void onRetry(int retryCount) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(retryCount)}, this, changeQuickRedirect, false, "f6a6951f07fc7f71e1aeffbe1fc71352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(retryCount)}, this, changeQuickRedirect, false, "f6a6951f07fc7f71e1aeffbe1fc71352");
        } else {
            // The retry count is reported first and then forwarded unchanged to the listener's
            // onRetryMaxTimesFail.
            RtmpEventReporter.reportRetryManyTimesFail(this.streamUrl, retryCount);
            notifyRetryFailure(retryCount);
        }
    }

    @Override
    public void scheduleReconnect(int delay) {
        // This method has no patch guard, so it always calls the handler directly; the delay is
        // passed through as given.
        this.handler.reconnectDelayed(delay);
    }

    /**
     * The stream is up or has been stopped: reconnects still pending are dropped.
     */
    @Override
    public void connectNow() {
        this.handler.cancelReconnect();
    }

    private void releaseResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e18f77af0df20317910e48679f9cfa7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e18f77af0df20317910e48679f9cfa7b");
            return;
        }
        // The handler is released before the listener hears onReleased. The connection is not
        // closed here, because only stop closes it.
        ReportSender.noop();
        if (this.handler != null) {
            this.handler.release();
        }
        if (this.listener != null) {
            this.listener.onReleased();
        }
    }

    private void notifyRetryFailure(int retryCount) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(retryCount)}, this, changeQuickRedirect, false, "cf1d74ec230f0a89b8e6d7e6b26f3f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(retryCount)}, this, changeQuickRedirect, false, "cf1d74ec230f0a89b8e6d7e6b26f3f8d");
            return;
        }
        RtmpLogger.log("[rt] retry many times fail");
        if (this.listener != null) {
            this.listener.onRetryMaxTimesFail(retryCount);
        }
    }

    private void notifyError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "cabc50c88d283eb393775656521f5bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "cabc50c88d283eb393775656521f5bc0");
        } else if (this.listener != null) {
            // With no listener set, the error is only logged, but the caller still goes on to
            // schedule a retry.
            this.listener.onError(code, message);
        } else {
            RtmpLogger.log("[rt] connect fail but listener is null~");
        }
    }

    private String getConnectionInfo() {
        // Used only by the connect-phase reports in onError, onNotice, onFailure and onWarning.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "add84639e154f456f381ba1cea95c99d", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "add84639e154f456f381ba1cea95c99d") : this.connection.getConnectionInfo();
    }

    public void clearListener() {
        // Every listener use in this class is null-checked, so after this call all listener
        // notifications are skipped while reports and retries continue.
        this.listener = null;
    }

    public void syncLogEnabledFrom(RtmpPublishSession other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "550d3788f83fae64cdcdb6456b8d8436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "550d3788f83fae64cdcdb6456b8d8436");
        } else {
            // The other session must not be null. Its flag is copied through setLogEnabled, which
            // also updates the static RtmpLogger switch.
            setLogEnabled(other.logEnabled);
        }
    }

    public void setBufferSize(int kbSize) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(kbSize)}, this, changeQuickRedirect, false, "2316e2b6d2880380187d20ab5a5ec4e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(kbSize)}, this, changeQuickRedirect, false, "2316e2b6d2880380187d20ab5a5ec4e6");
        } else {
            // Forwarded to the connection as given, without any range check here.
            this.connection.setBufferSize(kbSize);
        }
    }
}
