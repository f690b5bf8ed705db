package com.meituan.qcs.r.module.push;

import android.content.Context;

import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.report.MonitorReporter;

/**
 * Counts each push message that arrives, by the channel that brought it ("push_arrival"), and
 * each channel's connection changes ("push_connected" / "push_disconnected").
 */
public class PushArrivalReporter implements PushNotifier {

    /** The context is the application's; the counts need nothing from it. */
    public PushArrivalReporter(Context context) {
    }

    @Override
    public void updateMessage(int channel, CommonPushMessage message) {
        if (message != null) {
            MonitorReporter.getInstance().reportCount("push_arrival", channel);
        }
    }

    @Override
    public void notifyFlag(int channel, boolean connected) {
        MonitorReporter.getInstance().reportCount(connected ? "push_connected" : "push_disconnected", channel);
    }

    @Override
    public void notifyMessage(int channel, CommonPushMessage message) {
    }

    @Override
    public void notifyText(int channel, String text) {
    }

    @Override
    public void updateText(int channel, String text) {
    }

    @Override
    public void removeText(int channel, String text) {
    }
}
