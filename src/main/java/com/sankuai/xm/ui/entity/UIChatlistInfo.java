/*
 * Plain serializable holder for one chat-list row, with no behavior of its own. It carries the
 * conversation's identifiers and unread count plus the fields of that conversation's latest
 * message. Every field is public and mutable. Every string field except contentSummary starts as
 * an empty string rather than null.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.message.bean.n;

import java.io.Serializable;

public class UIChatlistInfo implements Serializable {
    /**
     * Static, so Java serialization of an instance skips it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int chatFormat = 0;            // 会话类型，默认=0
    public long chatId = 0;               // chatID
    @Deprecated
    public boolean topDialog;           // 默认false
    @Deprecated
    public boolean notify = true;         // 默认true
    public int unread;                  // 未读数
    /**
     * A non-null body must itself be Serializable, or writing this object throws
     * NotSerializableException.
     */
    public n body = null;           // 实时消息对象
    public long stamp = 0;                // 消息时间戳
    public String msgUuid = "";           // 消息UUID
    public long sender = 0;               // 发送者UID
    public int msgType = 0;               // 消息类型
    public int msgStatus = 0;             // 消息发送状态
    public String contentSummary;       // 自定义内容摘要
    public byte msgSource;              // 消息来源标记
    public short channel;               // 消息来源应用Id
    public String fromNick = "";          // 消息来源昵称
    public long fromPubId;                // 消息来源模块PubId
    public long pub_kf_uid;               // 公众号/机器人在 IM中的id
    public String extension = "";         // 消息额外扩展字段
    public short peerAppid = 0;           // 对端用户或群组所属appId
    public String groupName = "";         // 群名
    public String sid = "";               // 用户sid
    public String fromPubName = "";       // 消息来源模块PubId name
}
