/*
 * Each pull of the message list either queries older messages, whose results HistoryLoadCallback
 * handles, or, once the fragment reports no more history, closes the header through
 * NoMoreHistoryTask.
 */
package com.sankuai.xm.ui.session;

import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh listener that loads history older than the first message shown.
 */
public final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;

    public HistoryRefreshListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshBase.OnRefreshListener
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, redirectPatch, false, "4ef3e7bbc05d2317be9f9f08cbf37026", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, redirectPatch, false, "4ef3e7bbc05d2317be9f9f08cbf37026", new Class[]{PullToRefreshBase.class}, Void.TYPE);
        } else if (SessionFragment.getHasMore(this.fragment)) {
            // The query starts at the fragment's current first message id. HistoryLoadCallback
            // merges what comes back, or retries while the header is still shown.
            SessionFragment.loadMessagesFor(this.fragment, SessionFragment.getFirstMsgId(this.fragment), 0, new HistoryLoadCallback(this));
        } else {
            // No query is made here, but the refresh header still has to be closed, by a task
            // posted on the list view.
            this.fragment.messageListView.postDelayed(new NoMoreHistoryTask(this), 500L);
        }
    }
}
