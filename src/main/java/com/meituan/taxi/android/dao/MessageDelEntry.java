package com.meituan.taxi.android.dao;

/**
 * Row of MESSAGE_DEL_ENTRY: the id of a work message that the driver deleted and when (seconds).
 */
public class MessageDelEntry {
    public String id;
    public Long time;

    public MessageDelEntry() {
    }

    public MessageDelEntry(String id, Long time) {
        this.id = id;
        this.time = time;
    }
}
