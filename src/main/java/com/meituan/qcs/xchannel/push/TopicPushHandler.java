/*
 * Receives payloads on the publisher's push path, which it registers with XChannelGlobal when
 * constructed. decodeBody parses a batch of messages and collects each non-null message id into an
 * ack, whose bytes are its return value. It hands each message to dispatchMessage, which looks up
 * a callback in a concurrent map and posts the call onto XChannelGlobal's handler. registerTopic
 * and unregisterTopic edit that map from callers' threads while decodeBody reads it.
 */
package com.meituan.qcs.xchannel.push;

import android.text.TextUtils;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.websocket.connection.AbstractRequestHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送消息处理，按主题分发给注册的回调
 */

public class TopicPushHandler extends AbstractRequestHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * A ConcurrentHashMap because callers edit it while incoming messages read it. It rejects null
     * keys and values, which the checks in registerTopic avoid.
     */
    private Map<String, PushCallback> handlers;

    public TopicPushHandler() {
        /* 兼容 Robust 热修 开关*/
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "f5e42f8b7b0d9a832796d52e59af7b14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "f5e42f8b7b0d9a832796d52e59af7b14");
            return;
        }
        // The map is built before the handler registers itself, so a message arriving right after
        // registration finds it ready.
        handlers = new ConcurrentHashMap<>();
        // register the push path
        XChannelGlobal.registerRequestListener(XChannelGlobal.getPublisher().getPushPath(), this);
    }

    /**
     * 注册主题监听，同一个主题多次注册时，后注册的回调覆盖之前的
     *
     * @param topic    中台主题
     * @param callBack 主题对应的回调函数
     */
    public void registerTopic(String topic, PushCallback callBack) {
        if (PatchProxy.isSupport(new Object[]{topic, callBack}, this, patchRedirect, false,
                "9087e1dd082a729b03fad54012f50e3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, callBack}, this, patchRedirect, false,
                    "9087e1dd082a729b03fad54012f50e3f");
            return;
        }
        // Empty topics and null callbacks are ignored, so the map never gets a null entry.
        if (TextUtils.isEmpty(topic) || callBack == null) {
            return;
        }
        // A second registration for the same topic overwrites the first.
        handlers.put(topic, callBack);
    }

    /**
     * 取消主题监听
     *
     * @param topic 中台主题
     */
    public void unregisterTopic(String topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, patchRedirect, false,
                "b29a2de781d2802b453a781576a39939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic}, this, patchRedirect, false,
                    "b29a2de781d2802b453a781576a39939");
            return;
        }
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Removing an absent topic is a no-op.
        handlers.remove(topic);
    }

    /**
     * 解析服务端发送的Message 消息
     *
     * @param data content data
     * @return ack bytes
     */
    @Override
    public byte[] decodeBody(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "3b84ba2102bd9d949f27f4f53a4acdfd",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false,
                    "3b84ba2102bd9d949f27f4f53a4acdfd");
        }
        // Any exception from parsing or dispatch is caught and the method returns null. Callbacks
        // already posted still run, but no ack bytes are returned for them.
        try {
            PushMessage.Messages msgs = PushMessage.Messages.parseFrom(data);
            // A batch with no messages returns null, meaning there is nothing to acknowledge.
            if (msgs == null || msgs.getMessagesList() == null || msgs.getMessagesList().isEmpty()) {
                return null;
            }

            PushMessage.Ack.AckBuilder ack = PushMessage.Ack.newBuilder();

            List<PushMessage.Message> messages = msgs.getMessagesList();
            // Ids are added in message order. Null entries are skipped and not acknowledged.
            // Example: with three messages where the second is null, the ack holds the first and
            // third ids.
            for (int i = 0; i < messages.size(); i++) {
                PushMessage.Message msg = messages.get(i);
                if (msg == null) {
                    continue;
                }

                // Each id is acked here, before dispatch, so messages that dispatchMessage later
                // drops are still acknowledged.
                ack.addMessageIds(msg.getMessageId());
                dispatchMessage(msg);
            }
            // Serialized ack returned as this method's result.
            return ack.build().toByteArray();
        } catch (Exception e) {
            if (LogUtil.isEnabled()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 分发解析后的消息到上层业务
     *
     * @param message 推送消息
     */
    private void dispatchMessage(final PushMessage.Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false,
                "7c178dcc347b0533a67b99718f376af7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false,
                    "7c178dcc347b0533a67b99718f376af7");
            return;
        }
        // A message with an empty body is dropped without reaching any callback.
        if (TextUtils.isEmpty(message.getBody())) {
            return;
        }

        final PushCallback callback = handlers.get(message.getBody());
        // When no callback is registered under the key, the message is dropped even though it was
        // already acked.
        if (callback == null) {
            return;
        }
        // The callback is captured now and runs later on XChannelGlobal's handler, so decodeBody
        // does not wait for it. A topic unregistered after this lookup still receives this
        // message.
        XChannelGlobal.getHandler().post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "0b375bcb5c0f26c65ce90fa0b324a597", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "0b375bcb5c0f26c65ce90fa0b324a597");
                    return;
                }
                callback.onMessage(message);
            }
        });
    }
}
