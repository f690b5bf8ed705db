/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * what a control view asks of the player.
 */
package com.meituan.android.mtplayer.video.callback;

public interface PlayerController {

    void pause();

    void seekTo(int positionMs);

    boolean isPlaying();

    int getDuration();
}
