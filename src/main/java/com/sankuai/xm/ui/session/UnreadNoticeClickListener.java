package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click on the unread notice. It scrolls up to the first unread row if that row is loaded, and
 * otherwise loads the rest first.
 */
public final class UnreadNoticeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;

    public UnreadNoticeClickListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Here the body runs when no patch applies, and the patched call sits at the end.
        if (!PatchProxy.isSupport(new Object[]{view}, this, redirectPatch, false, "916fe66eaffcda16871ce1a2a021b89b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            ListView listView = (ListView) this.fragment.messageListView.findViewById(16908298);
            int firstVisiblePosition = listView.getFirstVisiblePosition() - 1;
            // For example, with first visible position 30 and 5 unread, 29 - 5 = 24 is not
            // negative, so selection becomes 25.
            if (firstVisiblePosition - SessionFragment.getUnreadMsgCount(this.fragment) >= 0) {
                this.fragment.messageListView.setSelection((firstVisiblePosition + 1) - SessionFragment.getUnreadMsgCount(this.fragment));
                SessionFragment.updateUnreadNotify(this.fragment);
                return;
            }
            // Otherwise the unread count drops by oldNotifyPosition, which is then reset to 0, and
            // the remaining count is loaded before the first message id.
            SessionFragment.setUnreadMsgCount(this.fragment, SessionFragment.getUnreadMsgCount(this.fragment) - this.fragment.oldNotifyPosition);
            this.fragment.oldNotifyPosition = 0;
            SessionFragment.loadMessagesFor(this.fragment, SessionFragment.getFirstMsgId(this.fragment), SessionFragment.getUnreadMsgCount(this.fragment), new UnreadLoadCallback(this));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, redirectPatch, false, "916fe66eaffcda16871ce1a2a021b89b", new Class[]{View.class}, Void.TYPE);
    }
}
