package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Stand-in for the chat UI's message list row: the message and the side it shows on (h(): 1 the
 * peer's side, left; 2 the user's own side, right).
 */
public class MessageItem<T extends IMMessage> extends MessageEntity {
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_RIGHT = 2;

    private final int side;

    public MessageItem(T message, int side) {
        super(message);
        this.side = side;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getMessage() {
        return (T) super.getMessage();
    }

    public int h() {
        return side;
    }
}
