package com.sankuai.xm.im.vcard.entity;

/**
 * Stand-in for the IM SDK's contact card: the shown name and avatar of a user or group.
 */
public class VCard {
    public long id;
    public long infoId;
    public String nick;
    public String remark;
    public String tag;
    public int type;
    public String name;
    public String avatarUrl;
    public String description;
    public String extension;
    public int status;
    public long updateStamp;
}
