package com.meituan.taxi.android.dao;

/**
 * Row of PUSH_MESSAGE_ENTITY: the id of a push message already handled and when it expires.
 */
public class PushMessageEntity {
    public String id;
    public Long expire;

    public PushMessageEntity() {
    }

    public PushMessageEntity(String id, Long expire) {
        this.id = id;
        this.expire = expire;
    }
}
