package com.sankuai.xm.chatkit.msg.entity;

/**
 * One article of a multi-link message.
 */
public class ArticleEntity {
    public String title;
    public String image;
    public String content;
    public String link;
}
