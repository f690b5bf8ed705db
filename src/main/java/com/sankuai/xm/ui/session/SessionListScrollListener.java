package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.ChatMessageView;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;

/**
 * Scroll listener. It pauses the adapter while scrolling and resumes it at rest. On every scroll
 * it passes the ids of visible messages with a positive oppositeFlag, not sent by val$sessionId,
 * to sendOpposite.
 */
public final class SessionListScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;
    public final long val$sessionId;

    public SessionListScrollListener(SessionFragment sessionFragment, long j) {
        this.fragment = sessionFragment;
        this.val$sessionId = j;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(scrollState)}, this, redirectPatch, false, "f91f06fda71ca6bc4de5dc52b039783c", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(scrollState)}, this, redirectPatch, false, "f91f06fda71ca6bc4de5dc52b039783c", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The states are the OnScrollListener constants: 0 is idle, 1 is touch scroll and 2 is
        // fling.
        switch (scrollState) {
            case 0:
                // loadingMore serves as the pause flag here, so resume and the unread update
                // happen once per return to idle.
                if (this.fragment.loadingMore) {
                    this.fragment.loadingMore = false;
                    SessionFragment.getAdapter(this.fragment).resume();
                    SessionFragment.updateUnreadNotify(this.fragment);
                    return;
                }
                return;
            // Case 1 falls through into case 2, so a touch scroll also pauses the adapter after
            // the unread notice is updated.
            case 1:
                SessionFragment.updateUnreadNotify(this.fragment);
            case 2:
                if (!this.fragment.loadingMore) {
                    this.fragment.loadingMore = true;
                    SessionFragment.getAdapter(this.fragment).pause();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, redirectPatch, false, "94c1c77664426ef29537ca9064175f59", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, redirectPatch, false, "94c1c77664426ef29537ca9064175f59", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (absListView != null && absListView.isShown()) {
            // The same ids are gathered again on each onScroll call for as long as they stay on
            // screen.
            ArrayList arrayList = new ArrayList();
            int childCount = absListView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = absListView.getChildAt(index);
                if (childAt instanceof ChatMessageView) {
                    ChatMessageView messageView = (ChatMessageView) childAt;
                    if (messageView.chatMessage != null && messageView.chatMessage.oppositeFlag > 0 && messageView.chatMessage.fromUid != this.val$sessionId) {
                        arrayList.add(Long.valueOf(((Message2) messageView.chatMessage.rawMessage).getMsgId()));
                    }
                }
            }
            // Nothing is sent when no visible message qualifies.
            if (arrayList.size() > 0) {
                ChatLogger.info("SessionFragment onScroll: start to sendOpposite receiveMsgIds.size = " + arrayList.size());
                IMClient.getInstance().sendOpposite(SessionFragment.getSessionId(this.fragment), arrayList);
            }
        }
    }
}
