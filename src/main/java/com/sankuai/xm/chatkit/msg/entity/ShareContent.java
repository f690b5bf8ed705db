package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a shared link: its title and address.
 */
public class ShareContent {
    public String title;
    public String link;
}
