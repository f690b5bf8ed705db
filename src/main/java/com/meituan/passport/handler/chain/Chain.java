package com.meituan.passport.handler.chain;

/**
 * A link of a handler chain: what a handler leaves alone goes on to the next one.
 */
public abstract class Chain<T extends Chain> {
    protected T next;

    public void setNext(T next) {
        this.next = next;
    }
}
