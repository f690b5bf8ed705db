package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.List;

/**
 * Filter that never keeps an element. It is used only to sort messages with oppositeStatus 0 into
 * two caller-owned id lists: own messages, where fromUid equals val$sessionId, and everyone
 * else's.
 */
public final class OppositeStatusFilter implements CollectionUtils.Filter {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;
    public final List val$ownMsgIds;
    public final List val$otherMsgIds;
    public final long val$sessionId;

    public OppositeStatusFilter(SessionFragment sessionFragment, long j, List list, List list2) {
        this.fragment = sessionFragment;
        this.val$sessionId = j;
        this.val$ownMsgIds = list;
        this.val$otherMsgIds = list2;
    }

    @Override // com.sankuai.xm.base.util.CollectionUtils.Filter
    public final boolean accept(Object obj) {
        Message2 message = (Message2) obj;
        if (PatchProxy.isSupport(new Object[]{message}, this, redirectPatch, false, "e2ea6726a35492acdc41cf501a0901f6", 4611686018427387904L, new Class[]{Message2.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message}, this, redirectPatch, false, "e2ea6726a35492acdc41cf501a0901f6", new Class[]{Message2.class}, Boolean.TYPE)).booleanValue();
        }
        // Null messages and any nonzero status are skipped. Ids are appended as they come,
        // duplicates included.
        if (message != null && message.getOppositeStatus() == 0) {
            if (message.getFromUid() == this.val$sessionId) {
                this.val$ownMsgIds.add(Long.valueOf(message.getMsgId()));
            } else {
                this.val$otherMsgIds.add(Long.valueOf(message.getMsgId()));
            }
            return false;
        }
        return false;
    }
}
