package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's member record: which group, which user, what role.
 */
public class GroupMember {
    public long gid;
    public long uid;
    public String role;

    public GroupMember(long gid, long uid, String role) {
        this.gid = gid;
        this.uid = uid;
        this.role = role;
    }
}
