package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a request for a group's information: which group.
 */
public class GroupInfoRequest {
    public long gid;
}
