package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a member's permission in a group, as a bit set.
 */
public class GroupPermit {
    public long gid;
    public long uid;
    public long bitset;
}
