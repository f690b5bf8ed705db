/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * progress callback (position, duration in ms, buffered percent), told to a play-state callback
 * that also is an e.
 */
package com.meituan.android.mtplayer.video.callback;

public interface e {

    void a(int currentPosition, int duration, int bufferPercentage);
}
