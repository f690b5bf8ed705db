/*
 * Publishes messages received by the IM client to the web bridge as one JSON event per batch, and
 * owns an OnlineMessagePublisher so that online-pushed messages reach the same event name. start
 * and stop register and unregister this listener for the session returned by getSession, then
 * start or stop the inner publisher, keeping both listeners' lifetimes paired. onReceived wraps
 * its work in Tracing callbacks: each normal exit reports a return, and any throwable is reported
 * before being rethrown.
 */
package com.sankuai.xm.integration.knb.publish;

import com.dianping.titans.js.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布收到消息广播
 */
public class ReceiveMessagePublisher extends BasePublisher implements IMClient.ReceiveMessageListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in the constructor and started and stopped together with this publisher.
     */
    private OnlineMessagePublisher onlinePublisher;

    public ReceiveMessagePublisher(g knbCoreBridge, short appId, String serviceUid) {
        super(knbCoreBridge, "dxsdk.messages", appId, serviceUid);
        if (PatchProxy.isSupport(new Object[]{knbCoreBridge, new Short(appId), serviceUid}, this, patchRedirect, false, "47fb50c30460b88727929c2f60a46b61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{knbCoreBridge, new Short(appId), serviceUid}, this, patchRedirect, false, "47fb50c30460b88727929c2f60a46b61");
        } else {
            // The inner publisher reuses this bridge, app id and service uid, so both send through
            // the same bridge.
            this.onlinePublisher = new OnlineMessagePublisher(knbCoreBridge, "dxsdk.messages", appId, serviceUid);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "745d105fafb03710c2696522a8680e95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "745d105fafb03710c2696522a8680e95");
            return;
        }
        // This listener is tied to the session from getSession, whereas the inner publisher
        // registers with no session argument.
        IMClient.getInstance().addReceiveMessageListener(getSession(), this);
        this.onlinePublisher.start();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b32c8d462f67a7ad7473c6c8969485e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b32c8d462f67a7ad7473c6c8969485e7");
            return;
        }
        IMClient.getInstance().removeReceiveMessageListener(getSession(), this);
        this.onlinePublisher.stop();
    }

    @Override
    @Trace(name = "js_msg", type = TraceType.end)
    public void onReceived(List<Message> messages, boolean isOnline) {
        if (PatchProxy.isSupport(new Object[]{messages, (byte) (isOnline ? (byte) 1 : 0)}, this, patchRedirect, false, "0c5e74117f6423cf4fb3516bf61a00ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages, (byte) (isOnline ? (byte) 1 : 0)}, this, patchRedirect, false, "0c5e74117f6423cf4fb3516bf61a00ef");
            return;
        }
        try {
            // Opens the "js_msg" trace with the arguments; each return path below calls
            // Tracing.onReturn so that the trace is closed once.
            Tracing.onEnter(TraceType.end, "js_msg", null, new Object[]{messages, new Boolean(isOnline)});
            // An empty batch is logged as an error and nothing is sent.
            if (CollectionUtils.isEmpty((Collection<?>) messages)) {
                IMLog.e("ReceiveMsgPublisher::onReceived no messages.");
                Tracing.onReturn(null);
                return;
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("messages", MessageJsonUtils.toJson(messages));
            } catch (JSONException e) {
                // A serialization failure is reported to the trace and logged with its message,
                // and the batch is dropped without sending.
                Tracing.onCatch(e);
                IMLog.e("ReceiveMsgPublisher::onReceived online exception. e=%s", e.getMessage());
                Tracing.onReturn(null);
                return;
            }
            send(ret.toString());
            Tracing.onReturn(null);
        } catch (Throwable th) {
            Tracing.onThrow(th);
            throw th;
        }
    }
}
