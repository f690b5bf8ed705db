/*
 * Drives the push receiver through real broadcasts under Robolectric and checks where each
 * broadcast lands. The environment hook feeds vendor credentials to the push manager singleton,
 * which is registered with CommonPushFacade as client 1. After that, a pass-through broadcast is
 * parsed into a typed object for the subscriber of its data type, a token broadcast reaches the
 * listeners' removeText, and status broadcasts reach notifyFlag. The second test sets the device
 * maker and checks that an empty vendor id keeps that vendor's channel off, while an id with a key
 * turns it on.
 */
package com.meituan.qcs.dianpingpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.h;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationChange;
import com.meituan.qcs.r.module.toolkit.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Dianping push channel as the app's push start joins it: a pass-through broadcast reaches the
 * handler of its data type; the token and status broadcasts reach the push listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DianpingPushReceiverTest {

    /**
     * Builds the config hook with only the two vendor values varying; every other vendor
     * credential is null and the init parameter is fixed at 1.
     */
    private static FingerprintHook environment(final String xiaomiId, final String xiaomiKey) {
        return new FingerprintHook() {
            public int getInitParam() { return 1; }
            public String getXiaomiAppId() { return xiaomiId; }
            public String getXiaomiAppKey() { return xiaomiKey; }
            public String getMeizuAppId() { return null; }
            public String getMeizuAppKey() { return null; }
            public String getOppoAppKey() { return null; }
            public String getOppoAppSecret() { return null; }
        };
    }

    private static void broadcast(Context context, Intent intent) {
        // Limiting the intent to the app's own package aims it at this app's receivers. Idling the
        // main looper runs their onReceive before the caller continues.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passThroughMessageTokenAndStatusReachThePushSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is set first, before the manager is configured and registered.
        AppContext.init(app);
        DianpingPushManager dianping = DianpingPushManager.getInstance();
        dianping.setConfig(environment(null, null));
        // Client number 1 is the channel the token listener reports, as the "1:" prefix in the
        // token check shows.
        CommonPushFacade.registerClient(1, dianping);
        final List<String> tokens = new ArrayList<>();
        final List<Boolean> foreground = new ArrayList<>();
        CommonPushFacade.addListener(new PushNotifier() {
            public void notifyMessage(int channel, CommonPushMessage message) { }
            public void notifyText(int channel, String text) { }
            // Only notifyFlag and removeText record anything: the first collects status flags, the
            // second collects tokens.
            public void notifyFlag(int channel, boolean flag) { foreground.add(flag); }
            public void updateMessage(int channel, CommonPushMessage message) { }
            public void updateText(int channel, String text) { }
            public void removeText(int channel, String text) { tokens.add(channel + ":" + text); }
        });
        dianping.init(app);
        CommonPushFacade.setNetworkEnabled(app, false);
        final List<DestinationChange> received = new ArrayList<>();
        // The key matches messageDataType in the pushed JSON, and onData is expected to receive
        // the inner data object read as a DestinationChange.
        CommonPushFacade.subscribe("ChangeDestination", new MessageCallback<DestinationChange>() {
            @Override
            public void onMessage(CommonPushMessage<DestinationChange> message) {
            }

            @Override
            public void onData(DestinationChange data) {
                received.add(data);
            }
        });

        // The outer JSON carries the payload as an escaped string in extra.message. Its data
        // object holds orderId "o-9", which the assertion below reads back.
        String push = "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"ChangeDestination\",\"msgid\":\"dp-1\","
                + "\"message\":\"{\\\"data\\\":{\\\"orderId\\\":\\\"o-9\\\",\\\"address\\\":\\\"East Gate\\\",\\\"messageId\\\":\\\"dp-1\\\",\\\"time\\\":1}}\"}}";
        broadcast(app, new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", push));
        // Delivery to the subscriber is asynchronous, so this polls up to 100 rounds of 50 ms,
        // about five seconds, idling the main looper each round.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, received.size());
        assertEquals("o-9", received.get(0).orderId);

        String token = h.f(app);
        assertFalse(token.isEmpty());
        // Clears any token reported earlier, so only the report caused by the broadcast below is
        // compared.
        tokens.clear();
        broadcast(app, new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN"));
        assertEquals(Arrays.asList("1:" + token), tokens);

        // A status extra of 2 is expected to report true, and the same broadcast with no extra to
        // report false, giving [true, false] in that order.
        broadcast(app, new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 2));
        broadcast(app, new Intent("com.dianping.dpmtpush.RECEIVE_STATUS"));
        assertEquals(Arrays.asList(true, false), foreground);
    }

    @Test
    public void vendorChannelStartsOnItsMakersPhoneOnlyWithItsCredentials() {
        Application app = RuntimeEnvironment.getApplication();
        // The maker is set before init, because the expected vendor channel depends on it.
        ShadowBuild.setManufacturer("Xiaomi");
        DianpingPushManager dianping = DianpingPushManager.getInstance();
        // An empty app id with a non-empty key must not start the vendor channel.
        dianping.setConfig(environment("", "key"));
        dianping.init(app);
        assertFalse(h.b().contains("xiaomi"));

        // Calling init again on the same singleton with both values set is expected to list that
        // single channel and report push as enabled.
        dianping.setConfig(environment("id", "key"));
        dianping.init(app);
        assertEquals(Arrays.asList("xiaomi"), h.b());
        assertTrue(h.isEnabled(app));
    }
}
