package com.meituan.qcs.r.module.im.inner.handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.r.module.im.imservicepl.proxy.DriverSessionListHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Bridge handler that forwards chat details from the page to DriverSessionListHelper.
 */
public class OpenImDetailJsHandler extends BaseJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84df5fbecd43dd448c01700d1df2377a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84df5fbecd43dd448c01700d1df2377a");
            return;
        }
        // All five keys are always put, even when the page omits them, so addSession always gets
        // the same key set.
        final HashMap<String, Object> params = new HashMap<>();
        String chatId = jsBean().e.optString("chatId"); // 会话ID
        String peerUid = jsBean().e.optString("peerUid"); // 会话接收方uid
        int category = jsBean().e.optInt("category"); // 聊天类型
        String peerAppId = jsBean().e.optString("peerAppId");
        String channel = jsBean().e.optString("channel");

        params.put("chatId", chatId);
        params.put("peerUid", peerUid);
        params.put("category", category);
        params.put("peerAppId", peerAppId);
        params.put("channel", channel);

        DriverSessionListHelper.getInstance().addSession(params);
        // The callback fires after addSession returns, with no check of its outcome.
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "OS8fuNuUeCGjOPw5xEXOZvWdJsvHZVjoJQI4rzpkAFlfHTm3oF47c3rFp51F/JQpYGmYl0l8vMBKPGFvL6q24g==";
    }
}
