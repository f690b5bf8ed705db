package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ResultCallback;
import com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * Handles the result of loading older messages after a pull-to-refresh.
 */
public final class HistoryLoadCallback extends ResultCallback {
    public static ChangeQuickRedirect redirectPatch;
    public final HistoryRefreshListener this$1;

    public HistoryLoadCallback(HistoryRefreshListener outer) {
        this.this$1 = outer;
    }

    @Override // com.sankuai.xm.im.ResultCallback
    public final void onResult(Object result) {
        List messages = (List) result;
        if (PatchProxy.isSupport(new Object[]{messages}, this, redirectPatch, false, "7ae041b4fed515e6172ce282f67c884c", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, redirectPatch, false, "7ae041b4fed515e6172ce282f67c884c", new Class[]{List.class}, Void.TYPE);
        } else if (messages != null && messages.size() > 0) {
            // The merge happens at once, while the list update is posted 100 ms later.
            this.this$1.fragment.mergeMessages(messages);
            this.this$1.fragment.messageListView.postDelayed(new HistoryMergedTask(this, messages), 100L);
        } else {
            PullToRefreshListView listView = this.this$1.fragment.messageListView;
            // nothing loaded: if the refresh header is still shown, query the older messages again
            if (PatchProxy.isSupport(new Object[0], listView, PullToRefreshListView.redirectPatch, false, "da91d825bf3e71d5434dec957f6a53fb", 4611686018427387904L, new Class[0], Boolean.TYPE)
                    ? ((Boolean) PatchProxy.accessDispatch(new Object[0], listView, PullToRefreshListView.redirectPatch, false, "da91d825bf3e71d5434dec957f6a53fb", new Class[0], Boolean.TYPE)).booleanValue()
                    : listView.getHeaderLayout().isShown()) {
                // The retry starts from the current first message id, as the first load did.
                SessionFragment.queryMessagesFrom(this.this$1.fragment, SessionFragment.getFirstMsgId(this.this$1.fragment));
            }
        }
    }
}
