package com.meituan.qcs.r.module.im.inner.quickreply;

/**
 * What the quick reply card tells the message queue: the card went away, or its countdown ran out
 * and it may be hidden once the read-out is done.
 */
public interface QuickReplyCallback {
    void hideDisplay();

    void setDisplayVisible(boolean visible);
}
