/*
 * Sends chat messages by one of two routes. The first overload builds an HTTP request whose path
 * depends on the session category, validates and fills it through checkAndPrepare, then posts it
 * with a retry strategy; the request callback writes the server-assigned id, derived stamp and
 * status back into the message. The second overload only fills session and sender fields and
 * delegates to the MessageService cached by init, so init must run first.
 */
package com.sankuai.xm.im.message.api;

import com.sankuai.xm.base.HttpRequest;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.http.ApiPaths;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.httpurlconnection.HttpRequestManager;
import com.sankuai.xm.network.httpurlconnection.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgServiceImpl implements MessageSender {

    /**
     * Set only in init; while null, the delegating overload returns 10023 and checkAndPrepare
     * skips the handler's prepare step.
     */
    private MessageService messageService;

    public SendMsgServiceImpl() {

    }

    @Override
    public int sendMessage(final Message message, SenderInfo senderInfo, SessionId sessionId, IMClient.SendMessageCallback callback) {
        final IMClient.SendMessageCallback cb = callback;
        // A null session gives an empty path here, but checkAndPrepare then returns 10011 before
        // anything is posted.
        HttpRequest request =
                new HttpRequest(sessionId == null ? "" : getServerPath(sessionId.getCategory()), new RequestCallback() {

                    @Override
                    public void onSuccess(JSONObject argJSONObject) throws Exception {
                        // A reply without "mid" yields id 0; the stamp is derived from the id,
                        // then status 5 marks success.
                        message.setMsgId(argJSONObject.optLong("mid", 0L));
                        message.setSts(MessageUtils.msgIdToStamp(message.getMsgId()));
                        message.setMsgStatus(5);
                        if (cb != null) {
                            cb.onSuccess(message);
                        }
                    }

                    @Override
                    public void onFailure(int argInt, String argString) throws Exception {
                        IMLog.e("SendMsgServiceImpl::sendMessage::code:" + argInt + "," + argString);
                        if (cb != null) {
                            cb.onFailure(message, argInt);
                        }
                    }
                });
        // Any nonzero code (10011 bad arguments, -1 no auth token, 10010 payload failure, or the
        // handler's prepare result) returns without posting or calling the callback.
        int res = checkAndPrepare(request, message, senderInfo, sessionId);
        if (res != 0) {
            return res;
        }
        // Built after prepare has run, so changes prepare makes to the message reach the body.
        request.setBody(buildPayload(message));
        request.setRetryStrategy(new com.sankuai.xm.network.httpurlconnection.retry.DefaultRetryStrategy());
        HttpRequestManager.getInstance().post(request, 0L);
        // Status 3 is reported as soon as post returns, before any server reply.
        if (callback != null) {
            callback.onStatusChanged(message, 3);
        }

        return 0;
    }

    @Override
    public int sendMessage(Message message, SenderInfo senderInfo, SessionId sessionId, boolean useHttpRequest, IMClient.SendMessageCallback messageCallback) {
        fillSessionInfo(message, senderInfo, sessionId);
        MessageService messageService = this.messageService;
        if (messageService != null) {
            return messageService.sendMessage(message, useHttpRequest, messageCallback);
        } else {
            return 10023;
        }
    }

    @Override
    public int init() {
        messageService = IMClient.getInstance().getMessageService();
        return 0;
    }

    @Override
    public void release() {

    }

    /**
     * Categories 1 and 9 share the user path and 3, 10 and 11 the public one; 4 to 8 fall to the
     * empty default even though validation accepts them.
     */
    private String getServerPath(int category) {
        switch (category) {
            case 1:
                return ApiPaths.buildUrl("/uinfo/api/v1/msg/link");
            case 2:
                return ApiPaths.buildUrl("/ginfo/api/v1/msg/link");
            case 3:
            case 10:
            case 11:
                return ApiPaths.buildUrl("/pubapi/user/v1/share");
            case 9:
                return ApiPaths.buildUrl("/uinfo/api/v1/msg/link");
            default:
                return "";
        }
    }

    private int checkAndPrepare(HttpRequest request, Message message, SenderInfo senderInfo, SessionId sessionId) {
        if (senderInfo == null || senderInfo.uid == 0 || sessionId == null || !sessionId.isValid() || message == null) {
            return 10011;
        }
        // Only categories 1 through 11 pass; for example 12 returns 10011.
        if (sessionId.getCategory() < 1 || sessionId.getCategory() > 11) {
            return 10011;
        }

        if (!fillAuthInfo(request, senderInfo)) {
            IMLog.d("SendMsgServiceImpl::sendMessage::auth info miss");
            return -1;
        }

        fillSessionInfo(message, senderInfo, sessionId);

        // Built only to check that the message serializes; a JSONException makes it null and the
        // send fails with 10010.
        JSONObject payLoad = buildPayload(message);
        if (payLoad == null) {
            return 10010;
        }

        MessageService messageService = this.messageService;
        if (messageService != null) {
            return messageService.getMessageHandler(message.getMsgType()).prepare(message);
        }
        return 0;
    }

    private JSONObject buildPayload(Message message) {
        JSONObject payLoad = null;
        try {
            payLoad = message.toJson();
            // A null toJson gives an empty object, so the uuid and type rules below are skipped.
            if (payLoad == null) {
                return new JSONObject();
            }
            payLoad.put("uuid", message.getMsgUuid());
            // 这些会话类型去掉type，消息类型为1时置为text
            if (message.getCategory() == 3 ||
                    message.getCategory() == 10 ||
                    message.getCategory() == 11) {
                // For example, category 10 with msgType 1 ends with type "text"; with msgType 2
                // the type key is gone.
                payLoad.remove("type");
                if (message.getMsgType() == 1) {
                    payLoad.put("type", "text");
                }
            }
            return payLoad;
        }catch (JSONException ex) {
            return null;
        }
    }

    /**
     * A "u" param of "0" is replaced by the sender uid; an empty "al" is filled with the login
     * token for that uid, and with no token the method returns false. "ck" is removed whenever
     * true is returned.
     */
    private boolean fillAuthInfo(HttpRequest request, SenderInfo senderInfo) {
        if (((String) request.getParams().get("u")).equals("0")) {
            request.addParam("u", senderInfo.uid + "");
        }
        if (StringUtils.isEmpty((String) request.getParams().get("al"))) {
            String token = LoginManager.getInstance().getAuthToken(senderInfo.uid);
            if (StringUtils.isEmpty(token)) {
                return false;
            }
            request.addParam("al", token);
        }
        request.removeParam("ck");
        return true;
    }

    private void fillSessionInfo(Message message, SenderInfo senderInfo, SessionId sessionId) {
        // A null or invalid session leaves session fields untouched, but sender fields below are
        // still set.
        if (sessionId != null && sessionId.isValid()) {
            message.setSessionId(sessionId);
            message.setToUid(sessionId.getChatId());
            // Public-service categories address the peer uid with zero app ids; other categories
            // take the session app id for both peer and recipient.
            if (MessageUtils.isPubService(message.getCategory())) {
                message.setPeerUid(sessionId.getPeerUid());
                message.setPeerAppId((short) 0);
                message.setToAppId((short) 0);
            } else {
                message.setPeerAppId(sessionId.getAppId());
                message.setToAppId(sessionId.getAppId());
            }
        }
        if (senderInfo != null) {
            message.setFromUid(senderInfo.uid);
            message.setFromName(senderInfo.name);
            message.setFromAppId(LoginManager.getInstance().getAppId());
        }
    }
}
