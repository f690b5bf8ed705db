package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Runs 100 ms after a batch of older messages is merged. It ends the refresh, redraws the list and
 * keeps the previous rows in view.
 */
public final class HistoryMergedTask implements Runnable {
    public static ChangeQuickRedirect redirectPatch;
    public final List val$messages;
    public final HistoryLoadCallback this$2;

    public HistoryMergedTask(HistoryLoadCallback outer, List list) {
        this.this$2 = outer;
        this.val$messages = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "31085349cb6f74558a309e3474a6ab83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "31085349cb6f74558a309e3474a6ab83", new Class[0], Void.TYPE);
            return;
        }
        this.this$2.this$1.fragment.messageListView.onRefreshComplete();
        SessionFragment.getAdapter(this.this$2.this$1.fragment).notifyDataSetChanged();
        // For example, 20 messages loaded into a list of 50 give selection 21, just past the new
        // batch. If the list holds only the batch, selection is 20.
        this.this$2.this$1.fragment.messageListView.setSelection(SessionFragment.getMessageList(this.this$2.this$1.fragment).size() > this.val$messages.size() ? this.val$messages.size() + 1 : this.val$messages.size());
        // 1 is TRANSCRIPT_MODE_NORMAL.
        this.this$2.this$1.fragment.messageListView.setTranscriptMode(1);
        // Both notify positions shift by the batch size because the new rows are prepended. This
        // must happen before the unread notice is refreshed.
        this.this$2.this$1.fragment.oldNotifyPosition = this.this$2.this$1.fragment.oldNotifyPosition + this.val$messages.size();
        this.this$2.this$1.fragment.newNotifyPosition = this.this$2.this$1.fragment.newNotifyPosition + this.val$messages.size();
        SessionFragment.updateUnreadNotify(this.this$2.this$1.fragment);
    }
}
