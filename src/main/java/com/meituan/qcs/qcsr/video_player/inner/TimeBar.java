package com.meituan.qcs.qcsr.video_player.inner;

/**
 * A time bar that shows a current position, buffered position and duration.
 */
public interface TimeBar {

    /**
     * A listener for scrubbing events.
     */
    interface ScrubListener {
        /**
         * Positions passed to the listener are in the same milliseconds unit the controller uses
         * for seekTo.
         */
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        /**
         * When canceled is true, the position is not applied; the controller seeks only on a stop
         * that was not canceled.
         */
        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }

    /**
     * Adds a {@link ScrubListener}.
     *
     * @param listener The listener to be notified about scrubbing events.
     */
    void addListener(ScrubListener listener);

    /**
     * Removes a {@link ScrubListener}.
     *
     * @param listener The listener to be removed.
     */
    void removeListener(ScrubListener listener);

    /**
     * Sets the position increment for key presses.
     */
    void setKeyCountIncrement(int keyCountIncrement);

    /**
     * Sets the time increment for key presses.
     */
    void setKeyTimeIncrement(long keyTimeIncrement);

    /**
     * Sets the position.
     *
     * @param position The current media time to display.
     */
    void setPosition(long position);

    /**
     * Sets the buffered position.
     *
     * @param bufferedPosition The current buffered media time to display.
     */
    void setBufferedPosition(long bufferedPosition);

    /**
     * Sets the duration.
     *
     * @param duration The duration to display.
     */
    void setDuration(long duration);

    void setEnabled(boolean enabled);

    long getPreferredUpdateDelay();

}
