/*
 * Forwards messages delivered through the IM client's online-message listener to the web bridge as
 * a JSON event. start registers this object with the IMClient singleton and stop removes it, so
 * events flow only between those two calls. Each non-empty batch is serialized under a "messages"
 * key and handed to the inherited send.
 */
package com.sankuai.xm.integration.knb.publish;

import com.dianping.titans.js.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.OnlineMessage;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.knb.utils.MessageJsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 上线接收消息广播
 */
public class OnlineMessagePublisher extends BasePublisher implements IMClient.OnlineMessageListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The event name given to the base class is the fixed "dxsdk.messages", the same one
     * ReceiveMessagePublisher uses, so both kinds of message reach the bridge on one channel.
     */
    public OnlineMessagePublisher(g knbCoreBridge, String eventType, short appId, String serviceUid) {
        super(knbCoreBridge, "dxsdk.messages", appId, serviceUid);
        // When PatchProxy reports a redirect, the arguments are dispatched to it instead; the base
        // constructor has already run in either case.
        if (PatchProxy.isSupport(new Object[]{knbCoreBridge, eventType, new Short(appId), serviceUid}, this, patchRedirect, false, "a4428b5f6c9ab966bd9f5fc4cee1f813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{knbCoreBridge, eventType, new Short(appId), serviceUid}, this, patchRedirect, false, "a4428b5f6c9ab966bd9f5fc4cee1f813");
        }
    }

    @Override
    public void start() {
        // A supported redirect replaces the whole body, so the listener is not registered on that
        // path.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e315941e14c4dbc20a3ed310e6fccfc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e315941e14c4dbc20a3ed310e6fccfc8");
            return;
        }
        IMClient.getInstance().addOnlineMessageListener(this);
    }

    @Override
    public void stop() {
        // As in start, a redirect skips the removal below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "28107410e82b6512115177b1dc63ceab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "28107410e82b6512115177b1dc63ceab");
            return;
        }
        IMClient.getInstance().removeOnlineMessageListener(this);
    }

    @Override
    public void onReceived(List<OnlineMessage> messages, boolean isOnline) {
        if (PatchProxy.isSupport(new Object[]{messages, (byte) (isOnline ? (byte) 1 : 0)}, this, patchRedirect, false, "b22b8b2b089bfbc03524a54afa40b9f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages, (byte) (isOnline ? (byte) 1 : 0)}, this, patchRedirect, false, "b22b8b2b089bfbc03524a54afa40b9f8");
            return;
        } else if (!CollectionUtils.isEmpty((Collection<?>) messages)) {
            JSONObject ret = new JSONObject();
            try {
                // The batch is copied into a List<Message> because a List<OnlineMessage> cannot be
                // passed where a List<Message> is expected; addAll accepting these elements shows
                // that OnlineMessage is a Message subtype.
                List<Message> onlineMsg = new ArrayList<>();
                onlineMsg.addAll(messages);
                ret.put("messages", MessageJsonUtils.toJson(onlineMsg));
            } catch (JSONException e) {
                // On a serialization failure the exception is logged and the method returns before
                // send, so the whole batch is dropped rather than partly delivered.
                IMLog.exception(e, "ReceiveMsgPublisher::onReceived online exception.");
                return;
            }
            send(ret.toString());
        }
    }
}
