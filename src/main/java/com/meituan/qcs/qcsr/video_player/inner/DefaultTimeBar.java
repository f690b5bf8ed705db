/*
 * Adapts a SeekBar to the TimeBar contract, with positions, buffered position and duration in
 * milliseconds narrowed to int progress values. Drags by the user reach every registered
 * ScrubListener. The arrow-key step is either a fixed time or the duration divided by a count,
 * whichever was set last, and it is recomputed when the duration changes.
 */
package com.meituan.qcs.qcsr.video_player.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * desc:进度条，TimeBar 的 SeekBar 实现，位置以毫秒计
 */
public class DefaultTimeBar extends SeekBar implements TimeBar {

    private static final long DEFAULT_UPDATE_DELAY_MS = 1000;

    /**
     * A copy-on-write set lets a listener add or remove listeners during dispatch, and it ignores
     * a duplicate add.
     */
    private final CopyOnWriteArraySet<ScrubListener> listeners = new CopyOnWriteArraySet<>();
    private long keyTimeIncrement;
    private int keyCountIncrement;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so progress set through setPosition during
                // playback is not reported as a scrub.
                if (fromUser) {
                    for (ScrubListener listener : listeners) {
                        listener.onScrubMove(DefaultTimeBar.this, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                for (ScrubListener listener : listeners) {
                    listener.onScrubStart(DefaultTimeBar.this, seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                for (ScrubListener listener : listeners) {
                    // The canceled flag passed to listeners is false on every stop.
                    listener.onScrubStop(DefaultTimeBar.this, seekBar.getProgress(), false);
                }
            }
        });
    }

    @Override
    public void addListener(ScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ScrubListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setKeyCountIncrement(int keyCountIncrement) {
        this.keyCountIncrement = keyCountIncrement;
        // Clearing the other mode makes updateKeyIncrement use whichever setter ran last.
        this.keyTimeIncrement = 0;
        updateKeyIncrement();
    }

    @Override
    public void setKeyTimeIncrement(long keyTimeIncrement) {
        this.keyTimeIncrement = keyTimeIncrement;
        this.keyCountIncrement = 0;
        updateKeyIncrement();
    }

    @Override
    public void setPosition(long position) {
        setProgress((int) position);
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        setSecondaryProgress((int) bufferedPosition);
    }

    @Override
    public void setDuration(long duration) {
        // A negative duration becomes a max of 0.
        setMax((int) Math.max(0, duration));
        // Count mode depends on max, so the step is recomputed here.
        updateKeyIncrement();
    }

    @Override
    public long getPreferredUpdateDelay() {
        // For example, a max of 60000 ms on a 600 px bar gives a 100 ms delay.
        int width = getWidth();
        int max = getMax();
        // one pixel of bar per update
        return width <= 0 || max <= 0 ? DEFAULT_UPDATE_DELAY_MS : Math.max(1, max / width);
    }

    private void updateKeyIncrement() {
        if (keyTimeIncrement > 0) {
            setKeyProgressIncrement((int) keyTimeIncrement);
        } else if (keyCountIncrement > 0 && getMax() > 0) {
            // For example, a max of 60000 with a count of 20 gives a step of 3000, while a max of
            // 10 gives 0, which is raised to 1.
            setKeyProgressIncrement(Math.max(1, getMax() / keyCountIncrement));
        }
    }
}
