package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a card message.
 */
public class CardContent {
}
