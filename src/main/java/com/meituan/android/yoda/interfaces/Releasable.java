package com.meituan.android.yoda.interfaces;

/** Holds something to let go of (an animation, a bitmap) when its page goes. */
public interface Releasable {
    void release();
}
