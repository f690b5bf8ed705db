package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a card of a user (a shared contact): the user's uid, name and avatar address.
 */
public class VCardContent {
    public long uid;
    public String name;
    public String avatar;
}
