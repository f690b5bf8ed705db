package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ResultCallback;

import java.util.List;

/**
 * Handles the messages loaded by a click on the unread notice.
 */
public final class UnreadLoadCallback extends ResultCallback {
    public static ChangeQuickRedirect redirectPatch;
    public final UnreadNoticeClickListener this$1;

    public UnreadLoadCallback(UnreadNoticeClickListener outer) {
        this.this$1 = outer;
    }

    @Override // com.sankuai.xm.im.ResultCallback
    public final void onResult(Object result) {
        List messages = (List) result;
        if (PatchProxy.isSupport(new Object[]{messages}, this, redirectPatch, false, "4d1fd91250f88a6b264572a9541582c3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, redirectPatch, false, "4d1fd91250f88a6b264572a9541582c3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null result counts as zero, which leaves every position unchanged.
        int size = messages != null ? messages.size() : 0;
        if (size > 0) {
            this.this$1.fragment.mergeMessages(messages);
            // The positions shift by the prepended count. For example, with oldNotifyPosition 0,
            // 10 loaded and 10 unread, it becomes 10 here and 20 below.
            this.this$1.fragment.oldNotifyPosition = this.this$1.fragment.oldNotifyPosition + size;
            SessionFragment sessionFragment = this.this$1.fragment;
            sessionFragment.newNotifyPosition = size + sessionFragment.newNotifyPosition;
            SessionFragment.getAdapter(this.this$1.fragment).notifyDataSetChanged();
            // Selection 1 puts the top of the list in view.
            this.this$1.fragment.messageListView.setSelection(1);
            this.this$1.fragment.oldNotifyPosition = SessionFragment.getUnreadMsgCount(this.this$1.fragment) + this.this$1.fragment.oldNotifyPosition;
            SessionFragment.updateUnreadNotify(this.this$1.fragment);
        }
    }
}
