package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a group's information: its id, name and member count.
 */
public class GroupInfoResult {
    public long gid;
    public String name;
    public int memberCount;
}
