package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a card message: its title and text.
 */
public class CardContent {
    public String title;
    public String content;
}
