package com.sankuai.xm.ui.entity;

/**
 * Who a recent chat is with: id, name and portrait address.
 */
public class RecentChatEntity {
    public long id;
    public String name;
    public String portraitUrl;
}
