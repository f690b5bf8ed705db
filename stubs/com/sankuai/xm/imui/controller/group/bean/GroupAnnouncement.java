package com.sankuai.xm.imui.controller.group.bean;

/**
 * Stand-in for the group server's record of a group's announcement: its text, who wrote it and when.
 */
public class GroupAnnouncement {
    public long gid;
    public String text;
    public long authorUid;
    public long time;
}
