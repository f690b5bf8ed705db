package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a request to create a group: its name and first members.
 */
public class CreateGroupRequest {
    public String name;
    public java.util.List<Long> members = new java.util.ArrayList<>();
}
