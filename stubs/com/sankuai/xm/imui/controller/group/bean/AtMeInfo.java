package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a message that @-mentions the user: the message's
 * uuid and its group.
 */
public class AtMeInfo {
    public String uuid;
    public long gid;

    public String getUuid() {
        return uuid;
    }

    public long getGid() {
        return gid;
    }
}
