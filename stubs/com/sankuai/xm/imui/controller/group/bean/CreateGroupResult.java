package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of the answer to a group creation: the new group's id.
 */
public class CreateGroupResult {
    public long gid;
}
