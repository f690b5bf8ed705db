package com.meituan.android.yoda.util;

import com.meituan.android.yoda.interfaces.SimpleListener;
import com.meituan.android.yoda.interfaces.ValueListener;

/**
 * A countdown on the main thread for a page's resend button: each tick hands on the seconds left
 * as the button's text ("59s"), and the end is told once. {@link #running} is true from start
 * until it ends or is cancelled.
 */
public class CountDownTimer {
    public boolean running;
    private final android.os.CountDownTimer timer;

    private CountDownTimer(long millisInFuture, long interval, final ValueListener<String> tick,
            final SimpleListener finish) {
        timer = new android.os.CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick.onEvent(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                running = false;
                finish.onEvent();
            }
        };
    }

    public static CountDownTimer create(long millisInFuture, long interval, ValueListener<String> tick,
            SimpleListener finish) {
        return new CountDownTimer(millisInFuture, interval, tick, finish);
    }

    public CountDownTimer start() {
        running = true;
        timer.start();
        return this;
    }

    public void cancel() {
        running = false;
        timer.cancel();
    }
}
