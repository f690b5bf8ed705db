/*
 * Connects the bridge's event handlers to a fake page, a JsHost that records every script loaded
 * into it. IM traffic is fed in through MessageService, either as a delivered peer message or as a
 * pushed online command. Event scripts are posted to the main looper, so each check idles it first
 * and then reads the recorded scripts. The exact script text, a window.dispatchEvent of a
 * CustomEvent with the data as its detail, is what the tests compare.
 */
package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.knb.KNBProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A page's IM events: what it registers for reaches it as window events, until it unregisters. */
@RunWith(RobolectricTestRunner.class)
public class ImEventJsHandlersTest {
    private Activity activity;
    private final List<String> scripts = new ArrayList<>();
    /**
     * Its methods read the activity field when they are called, so they see the activity that
     * setUp creates even though this object is built first.
     */
    private final JsHost page = new JsHost() {
        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public Activity i() {
            return activity;
        }

        @Override
        public void loadJs(String script) {
            // Each script the handlers load is kept in order for the assertions.
            scripts.add(script);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the bridge handlers so that call can find them by name.
        KNBProxy.getInstance().initialize();
    }

    @Test
    public void aRegisteredPageHearsReceivedAndOnlineMessagesUntilItUnregisters() throws Exception {
        assertEquals("success", call("dxsdk.init", "{}").getString("status"));
        assertSame(activity.getApplicationContext(), IMClient.getInstance().getContext());
        // appId 1010 matches channel 1010 of the messages that follow.
        call("dxsdk.registerDXSDKEvent", "{\"eventName\":\"dxsdk.messages\",\"appId\":1010}");

        fromPeer("到了");
        MessageService.getInstance().onData(new JSONObject("{\"cmd\":\"online\",\"msg\":{\"type\":17,\"content\":\"派单\",\"chatId\":4010,\"category\":1,\"channel\":1010}}"));
        // The event scripts are posted to the main looper, so it is idled before they are counted.
        ShadowLooper.idleMainLooper();
        // One script for the received text and one for the online message, in that order.
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).startsWith("javascript:window.dispatchEvent(new CustomEvent(\"dxsdk.messages\""));
        assertTrue(scripts.get(0).contains("到了"));
        assertTrue(scripts.get(1).contains("派单"));

        assertEquals("success", call("dxsdk.unregisterDXSDKEvent", "{\"eventName\":\"dxsdk.messages\"}").getString("status"));
        fromPeer("请稍等");
        ShadowLooper.idleMainLooper();
        assertEquals(2, scripts.size());
        // Once the event is no longer registered, a second unregister for it is refused with
        // 10012.
        assertEquals(10012, call("dxsdk.unregisterDXSDKEvent", "{\"eventName\":\"dxsdk.messages\"}").getInt("errorCode"));
    }

    @Test
    public void aPageRaisesAnEventOnItselfAndRegistersOnlyKnownEvents() throws Exception {
        call("dxsdk.openDXSDKEvent", "{\"eventName\":\"dxsdk.audioPlay\",\"data\":{\"state\":1}}");
        ShadowLooper.idleMainLooper();

        // The data object becomes the event's detail unchanged.
        assertEquals("javascript:window.dispatchEvent(new CustomEvent(\"dxsdk.audioPlay\", {detail: {\"state\":1}}));", scripts.get(0));
        assertEquals(10011, call("dxsdk.openDXSDKEvent", "{\"eventName\":\"audioPlay\"}").getInt("errorCode"));
        // A name without the dxsdk. prefix cannot be opened, and dxsdk.audioPlay can be opened on
        // the page but not registered for.
        assertEquals(10011, call("dxsdk.registerDXSDKEvent", "{\"eventName\":\"dxsdk.audioPlay\"}").getInt("errorCode"));
    }

    private JSONObject call(String method, String args) throws Exception {
        // The host is set before exec so the handler can load its scripts into the fake page.
        BaseIMJsHandler handler = (BaseIMJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
        handler.setJsBean(new JsBean(method, args, "cb"));
        handler.setJsHost(page);
        handler.exec();
        return handler.result();
    }

    private static void fromPeer(String text) {
        TextMessage message = new TextMessage(text);
        // Session 4010 on channel 1010, sent from uid 9001.
        message.setSessionId(SessionId.obtain(4010L, 0L, 1, (short) 1, (short) 1010));
        message.setFromUid(9001L);
        MessageService.getInstance().deliver(message, false);
    }
}
