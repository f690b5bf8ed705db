/*
 * Wraps one ChatView behind ChatService: init builds it from the activity, the faces button, the
 * text field and the ChatApiHelper; updateChatInfo hands new SendParams to it; and detach releases
 * its presenter. The ChatView field is the only state, so init must run first, and until then the
 * other two calls do nothing. Each method first asks PatchProxy whether a redirect is registered
 * for it, and if so dispatches there and skips its own body.
 */
package com.meituan.qcs.r.module.im.imservicepl;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.im.api.ChatApiHelper;
import com.meituan.qcs.r.module.im.api.ChatService;
import com.meituan.qcs.r.module.im.api.SendParams;
import com.meituan.qcs.r.module.im.inner.chat.ChatView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatViewServiceImpl implements ChatService {
    public static ChangeQuickRedirect patchRedirect;

    private ChatView chatView;


    @Override
    public void init(FragmentActivity activity, @NonNull ImageButton facesImageButton,
                     @NonNull TextView editText, @NonNull ChatApiHelper chatApiHelper) {
        Object[] objArr = {activity, facesImageButton, editText, chatApiHelper};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "8843994f5bba84a5a98f56af4d406958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "8843994f5bba84a5a98f56af4d406958");
        } else {
            // Replaces any ChatView this instance held before, so later updateChatInfo and detach
            // calls act on the new one.
            chatView = new ChatView(activity, facesImageButton, editText, chatApiHelper);
        }
    }

    @Override
    public void updateChatInfo(SendParams chatInfo) {
        Object[] objArr = {chatInfo};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "3e4502e91b7db77919490fa52a9b855b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "3e4502e91b7db77919490fa52a9b855b");
            return;
        }

        // A null chatInfo is logged and dropped, so the view keeps whatever info it had before.
        if (chatInfo == null) {
            Logger.trace("IChatViewServiceImpl", "update chatview, chatInfo is null");
            return;
        }
        if (chatView != null) {
            chatView.attachChatInfo(chatInfo);
        }
    }


    @Override
    public void detach() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "056fef35035e9a0dd89c650ebd562fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "056fef35035e9a0dd89c650ebd562fb5");
        } else if (chatView != null) {
            chatView.detachPresenter();
        }
    }

}
