package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a public account's article message.
 */
public class ArticleContent {
}
