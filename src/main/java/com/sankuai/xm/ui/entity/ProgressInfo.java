package com.sankuai.xm.ui.entity;

/**
 * A user's card as the chat page shows it: uid, name, remark and avatar address.
 */
public class ProgressInfo {
    public long uid;
    public String name;
    public String remark;
    public String avatar;
}
