package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.network.setting.EnvManager;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.standin.LoopbackImServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImSessionJsHandlersTest {
    private static final String SESSION = "\"chatId\":4004,\"peerUid\":0,\"category\":1,\"peerAppId\":1,\"channel\":1009";
    private LoopbackImServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackImServer();
        EnvManager.getInstance().setAddress(EnvType.ENV_TEST, server.getHost(), server.getPort());
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        LoginByUidJsHandler.registerJsHandler();
        LogoffJsHandler.registerJsHandler();
        IsLoginJsHandler.registerJsHandler();
        GetMyUidJsHandler.registerJsHandler();
        SendMessageJsHandler.registerJsHandler();
        GetSessionsJsHandler.registerJsHandler();
        GetMessagesJsHandler.registerJsHandler();
        GetMessageByUUIDJsHandler.registerJsHandler();
        ReadSessionJsHandler.registerJsHandler();
        DeleteSessionJsHandler.registerJsHandler();
        GetMediaFolderJsHandler.registerJsHandler();
        AddDownloadJsHandler.registerJsHandler();
        CancelDownloadJsHandler.registerJsHandler();
    }

    @After
    public void tearDown() throws Exception {
        IMClient.getInstance().disconnect();
        waitFor(ConnectStatus.DISCONNECTED);
        server.close();
        EnvManager.getInstance().reset();
    }

    @Test
    public void aPageSignsInSendsAMessageAndReadsItsSessionBack() throws Exception {
        JSONObject login = call("dxsdk.loginUid", "{\"uid\":1201,\"token\":\"token-1201\",\"appId\":1}", true);
        assertEquals("success", login.getString("status"));
        assertEquals(1201L, login.getLong("uid"));
        assertTrue(call("dxsdk.isDXSDKLogin", "{}", false).getBoolean("isLogin"));
        assertEquals(1201L, call("dxsdk.getMyDXUid", "{}", false).getLong("uid"));

        JSONObject sent = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"我在路口\"," + SESSION + "}}", false);
        String uuid = sent.getString("uuid");
        long deadline = System.currentTimeMillis() + 10000;
        while (call("dxsdk.getMessages", "{" + SESSION + "}", false).getJSONArray("messages").getJSONObject(0).getLong("mid") == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        JSONArray messages = call("dxsdk.getMessages", "{" + SESSION + "}", false).getJSONArray("messages");
        assertEquals(1, messages.length());
        assertEquals(uuid, messages.getJSONObject(0).getString("uuid"));
        assertTrue(messages.getJSONObject(0).getLong("mid") > 0);
        JSONObject byUuid = call("dxsdk.getMessageByUUID", "{" + SESSION + ",\"uuid\":\"" + uuid + "\"}", false);
        assertEquals("我在路口", byUuid.getJSONObject("message").getString("text"));
        JSONObject session = findSession(4004L);
        assertEquals(uuid, session.getJSONObject("lastMessage").getString("uuid"));
        assertEquals(0, session.getInt("unreadCount"));

        call("dxsdk.deleteSession", "{" + SESSION + "}", false);
        assertEquals(null, findSession(4004L));
        call("dxsdk.logout", "{}", false);
        waitFor(ConnectStatus.DISCONNECTED);
        assertFalse(call("dxsdk.isDXSDKLogin", "{}", false).getBoolean("isLogin"));
    }

    @Test
    public void callsWithoutTheirArgumentsAreRefused() throws Exception {
        String[][] calls = {
                {"dxsdk.loginUid", "{\"uid\":1202}"},
                {"dxsdk.sendMessage", "{}"},
                {"dxsdk.getMessages", "{\"chatId\":4004}"},
                {"dxsdk.getMessageByUUID", "{" + SESSION + "}"},
                {"dxsdk.readSession", "{}"},
                {"dxsdk.deleteSession", "{\"category\":1}"},
                {"dxsdk.saveFolderDir", "{}"},
                {"dxsdk.addDownload", "{\"type\":8}"},
                {"dxsdk.cancelDownload", "{}"},
        };
        for (String[] c : calls) {
            JSONObject result = call(c[0], c[1], false);
            assertEquals(c[0], "fail", result.getString("status"));
            assertEquals(c[0], 10011, result.getInt("errorCode"));
        }
    }

    @Test
    public void aMessageOutsideAnySessionOrWhileSignedOutIsNotSent() throws Exception {
        JSONObject noSession = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"hi\"}}", false);
        JSONObject signedOut = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"hi\"," + SESSION + "}}", false);
        JSONObject unknownUuid = call("dxsdk.getMessageByUUID", "{" + SESSION + ",\"uuid\":\"none\"}", false);

        assertEquals(10010, noSession.getInt("errorCode"));
        assertEquals(10008, signedOut.getInt("errorCode"));
        assertEquals(10012, unknownUuid.getInt("errorCode"));
    }

    private static JSONObject call(String method, String args, boolean async) throws Exception {
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
        handler.setJsBean(new JsBean(method, args, "cb"));
        handler.exec();
        long deadline = System.currentTimeMillis() + 10000;
        while (async && handler.result() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return handler.result();
    }

    private static JSONObject findSession(long chatId) throws Exception {
        JSONArray sessions = call("dxsdk.getSessionList", "{}", false).getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getJSONObject(i).getLong("chatId") == chatId) {
                return sessions.getJSONObject(i);
            }
        }
        return null;
    }

    private static void waitFor(ConnectStatus status) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (IMClient.getInstance().getConnectStatus() != status && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
