package com.meituan.banma.base.common.timer;

/** Told at each tick of a timer manager. */
public interface TimerListener {
    void onTick();
}
