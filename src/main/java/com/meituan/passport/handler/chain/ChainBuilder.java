package com.meituan.passport.handler.chain;

/**
 * Links handlers in the order they are added; build() gives the first, which hands on to the
 * rest.
 */
public class ChainBuilder {
    private Chain head;
    private Chain tail;

    public static ChainBuilder create() {
        return new ChainBuilder();
    }

    public ChainBuilder append(Chain handler) {
        if (head == null) {
            head = handler;
        } else {
            tail.setNext(handler);
        }
        tail = handler;
        return this;
    }

    public Chain build() {
        return head;
    }
}
