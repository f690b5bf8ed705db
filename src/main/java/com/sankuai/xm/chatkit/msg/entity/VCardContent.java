package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a card of a user (a shared contact): the user's uid.
 */
public class VCardContent {
    public long uid;
}
