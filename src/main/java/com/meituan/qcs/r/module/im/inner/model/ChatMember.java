package com.meituan.qcs.r.module.im.inner.model;

/**
 * A quick reply item of a chat's members list, read from the session's quickReplyItems.
 */
public class ChatMember extends QuickReply {
}
