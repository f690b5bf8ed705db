package com.sankuai.xm.ui.entity;

/**
 * A link message's content as it is shown, and the type of the session it is in.
 */
public class LinkEntity {
    public String content;
    public int sessionType;
}
