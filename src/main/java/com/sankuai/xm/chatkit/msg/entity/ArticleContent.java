package com.sankuai.xm.chatkit.msg.entity;

import java.util.List;

/**
 * The body of a public account's article message: its articles.
 */
public class ArticleContent {
    public List<ArticleEntity> articles;
}
