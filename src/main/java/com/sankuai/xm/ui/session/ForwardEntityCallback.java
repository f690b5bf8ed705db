package com.sankuai.xm.ui.session;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.ui.IMUIManager;
import com.sankuai.xm.ui.entity.EntityInfo;

import java.util.HashMap;

/**
 * Runs after the entity lookup for a forward to another session. It opens that session and passes
 * along the message to be forwarded.
 */
public final class ForwardEntityCallback extends IMClient.OperationCallback {
    public static ChangeQuickRedirect redirectPatch;
    public final Message2 val$message;
    public final ForwardMessageCallback this$1;

    public ForwardEntityCallback(ForwardMessageCallback outer, Message2 message) {
        this.this$1 = outer;
        this.val$message = message;
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onResult(Object result) {
        EntityInfo info = (EntityInfo) result;
        if (PatchProxy.isSupport(new Object[]{info}, this, redirectPatch, false, "2cf529394f0110d801594b4d5648b2c3", 4611686018427387904L, new Class[]{EntityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, redirectPatch, false, "2cf529394f0110d801594b4d5648b2c3", new Class[]{EntityInfo.class}, Void.TYPE);
            return;
        }
        // If the lookup returns null or an empty name, the session title falls back to the chat id
        // as text.
        String str = (info == null || TextUtils.isEmpty(info.name)) ? String.valueOf(this.val$message.getChatId()) : info.name;
        SessionParam sessionParam = new SessionParam(str);
        HashMap hashMap = new HashMap();
        // Despite the key name, the value stored here is the whole message object, not its uuid.
        hashMap.put("forward_msguuid", this.val$message);
        sessionParam.extras = hashMap;
        IMUIManager.getInstance().startSession(this.this$1.fragment.getActivity(), this.this$1.val$targetSession, sessionParam, null);
    }
}
