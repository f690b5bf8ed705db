package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Closes the refresh header when there is no more history to load.
 */
public final class NoMoreHistoryTask implements Runnable {
    public static ChangeQuickRedirect redirectPatch;
    public final HistoryRefreshListener this$1;

    public NoMoreHistoryTask(HistoryRefreshListener outer) {
        this.this$1 = outer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "0fbb5b9bbafb5dea98e3f05b57c20b9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "0fbb5b9bbafb5dea98e3f05b57c20b9d", new Class[0], Void.TYPE);
        } else {
            // This is posted 500 ms after onRefresh rather than called inside it.
            this.this$1.fragment.messageListView.onRefreshComplete();
        }
    }
}
