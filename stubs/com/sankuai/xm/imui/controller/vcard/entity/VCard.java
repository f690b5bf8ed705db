package com.sankuai.xm.imui.controller.vcard.entity;

/**
 * Stand-in for the chat UI's contact card: a user's shown name and avatar.
 */
public class VCard {
    public long uid;
    public short type;
    public String name;
    public String avatarUrl;
}
