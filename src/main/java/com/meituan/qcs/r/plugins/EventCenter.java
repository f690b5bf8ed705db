/*
 * Pushes native events to Dart over the event channel "qcs.r.eventchannel". register makes this
 * object the stream handler, and a Dart listener hands over its sink in onListen. sendEvent then
 * delivers maps through that sink on the main thread. Cancelling clears the sink, so later events
 * are not sent.
 */
package com.meituan.qcs.r.plugins;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.report.ReportDispatcher;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public class EventCenter implements EventChannel.StreamHandler {

    private static final String TAG = "Flutter-QcsrPageObserver";
    private static final String CHANNEL_NAME = "qcs.r.eventchannel";
    private static EventCenter INSTANCE = new EventCenter();
    private EventChannel eventChannel;
    /**
     * Set by onListen and cleared by onCancel; null whenever no Dart listener is active.
     */
    private EventChannel.EventSink eventSink;

    public static EventChannel.EventSink getEventSink(EventCenter center) {
        return center.eventSink;
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public EventCenter() {
        Logger.trace(TAG, "QcsrPageObserver init");
    }

    public void register(@NonNull BinaryMessenger messenger) {
        eventChannel = new EventChannel(messenger, CHANNEL_NAME);
        eventChannel.setStreamHandler(this);
    }

    /**
     * Must follow register, since it dereferences eventChannel.
     */
    public void unregister() {
        eventChannel.setStreamHandler(null);
        eventChannel = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    public void sendEvent(final Map<String, Object> event) {
        FlutterUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The sink is read inside the posted runnable, so an onCancel that runs before it
                // executes causes the event to be skipped. The command report below is sent
                // whether or not anything was delivered.
                if (getEventSink(EventCenter.this) != null) {
                    getEventSink(EventCenter.this).success(event);
                }
                ReportDispatcher.reportCommand("qcs.r.plugin.flutter.eventchannel", 0);
            }
        });
    }
}
