package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a request to change a group: which group, which field, its new value.
 */
public class ModifyGroupRequest {
    public long gid;
    public String field;
    public String value;
}
