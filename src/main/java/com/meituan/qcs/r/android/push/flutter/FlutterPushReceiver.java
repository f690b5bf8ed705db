/*
 * Forwards push messages to every IReceiveMessageListener service through one shared instance
 * built when the class loads. Of the PushNotifier callbacks, only notifyMessage does anything.
 */
package com.meituan.qcs.r.android.push.flutter;

import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.api.listener.IReceiveMessageListener;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * Hands each push message that the common push layer delivers to the registered
 * IReceiveMessageListener services, which pass it on to the Flutter side.
 */
public class FlutterPushReceiver implements PushNotifier {

    private static final FlutterPushReceiver INSTANCE = new FlutterPushReceiver();

    public static FlutterPushReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyMessage(int channel, CommonPushMessage message) {
        // Services are looked up on each message, so listeners registered later are reached. Each
        // gets the same message object in list order, and the channel is not passed on.
        List<IReceiveMessageListener> listeners = ServiceLoader.getServices(IReceiveMessageListener.class, null);
        for (IReceiveMessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    /**
     * Text, flag, update and remove callbacks are accepted and dropped.
     */
    @Override
    public void notifyText(int channel, String text) {
    }

    @Override
    public void notifyFlag(int channel, boolean flag) {
    }

    @Override
    public void updateMessage(int channel, CommonPushMessage message) {
    }

    @Override
    public void updateText(int channel, String text) {
    }

    @Override
    public void removeText(int channel, String text) {
    }
}
