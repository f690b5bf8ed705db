/*
 * Routes a push message to a callback chosen by its integer dataType, with each registration
 * pairing a callback with the payload class it expects. dispatch passes the payload only when its
 * runtime class equals that class exactly, or passes the whole message when the registered class
 * is CommonPushMessage. Any other case, or an unregistered type, is silently ignored.
 */
package com.meituan.qcs.commonpush.dispatch;

import android.util.SparseArray;

import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.utils.Logger;

@Deprecated
public class LegacyMessageDispatcher {
    private SparseArray<MessageCallback> handlers;
    private SparseArray<Class<?>> messageClasses;

    public LegacyMessageDispatcher() {
        handlers = new SparseArray<>();
        messageClasses = new SparseArray<>();
    }

    public <T> void registerHandler(int type, MessageCallback<T> handler, Class<?> messageClass) {
        if (handler == null) {
            return;
        }
        // Registering the same type again replaces both its callback and its class, while a null
        // handler leaves any earlier registration in place.
        handlers.put(type, handler);
        messageClasses.put(type, messageClass);
    }

    public void dispatch(CommonPushMessage commonPush) {
        // 根据 dataType 分发推送
        if (!commonPush.hasMessageData()) {
            Logger.error("push-dispatch", "push message dispatch error - no message data");
            return;
        }

        int dataType = commonPush.extra.message.dataType;
        if (handlers.get(dataType) != null) {
            MessageCallback handler = handlers.get(dataType);
            Class<?> dataClass = messageClasses.get(dataType);
            Object data = commonPush.extra.message.data;
            if (data != null && dataClass.equals(data.getClass())) {
                handler.onData(data);
            } else if (dataClass.equals(CommonPushMessage.class)) {
                handler.onData(commonPush);
            }
        }
    }
}
