package com.sankuai.xm.im.message.opposite;

import java.util.List;

/**
 * Read receipts of a session's messages: which of them the other side has read, and which not yet.
 */
public final class OppositeController {

    private OppositeController() {
    }

    public interface OnOppositeChangeListener {
        void onOppositeChanged(List<Long> unreadMsgIds, List<Long> readMsgIds);

        void onOppositeConfigChanged();
    }
}
