/*
 * Turns an incoming request into a success response. Subclasses supply decodeBody, and
 * handleRequest copies the message id, sets status 200 with "success", adds an ackUrl header and
 * uses decodeBody's result as the body.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.HeaderMap;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractRequestHandler implements RequestListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * 处理请求消息体，返回值作为响应消息体
     *
     * @param body 原始消息
     */
    public abstract byte[] decodeBody(byte[] body);

    @Override
    public ResponseMessage handleRequest(RequestMessage request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false,
                "e5afa61a60e51a9ea493e95c6ade0367", 4611686018427387904L)) {
            return (ResponseMessage) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false,
                    "e5afa61a60e51a9ea493e95c6ade0367");
        }
        ResponseMessage response = new ResponseMessage();
        if (LogUtil.isEnabled()) {
            LogUtil.info("onRequest id=" + request.getMsgId() + " url=" + request.getTarget());
        }
        // If any step throws, the exception is logged and the partly filled response is still
        // returned; for example, a throwing decodeBody leaves the id, status 200 and headers set
        // but no body.
        try {
            response.setMsgId(request.getMsgId());
            response.setStatusCode(200);
            response.setStatusMessage("success");
            HeaderMap headerMap2 = new HeaderMap();
            // The ack header carries request.getTarget() back to the sender.
            headerMap2.put("ackUrl", request.getTarget());
            response.setHeaders(headerMap2);
            response.setBody(decodeBody(request.getBody()));
        } catch (Exception e) {
            if (LogUtil.isEnabled()) {
                LogUtil.error("msgId=" + request.getMsgId());
                LogUtil.error(e);
            }
        }
        return response;
    }
}
