package com.sankuai.xm.im.vcard.db;

/**
 * Stand-in for the IM SDK's stored contact card: whose card and what it shows.
 */
public class VCard {
    public long id;
    public int type;
    public String name;
    public String avatarUrl;
}
