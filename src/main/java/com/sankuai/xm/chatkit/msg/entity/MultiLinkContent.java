package com.sankuai.xm.chatkit.msg.entity;

/**
 * Body of a multi-link message: its articles as a JSON array of {title, image, content, link}.
 */
public class MultiLinkContent {
    public String articlesJson;
}
