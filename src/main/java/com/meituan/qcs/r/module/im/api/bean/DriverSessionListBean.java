package com.meituan.qcs.r.module.im.api.bean;

import java.util.List;

/**
 * The driver's IM session list, one item a conversation, as handed to Flutter.
 */
public class DriverSessionListBean {
    public List<DriverSessionItemBean> data;

    public static class DriverSessionItemBean {
        public String name;
        public int unRead;
        public long stamp;
        public String content;
        /** Whether someone @-mentioned the driver in this group. */
        public boolean existAt;
        public Session session;
    }

    /** The IM session key of an item. */
    public static class Session {
        public long chatId;
        public long peerUid;
        public short peerAppId;
        public int category;
        public short channel;
    }
}
