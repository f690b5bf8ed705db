package com.meituan.banma.base.common.timer;

/** The rider's state as the timers see it: ticks go out only while it is active. */
public interface RiderStatus extends TimerListener {
    boolean isActive();
}
