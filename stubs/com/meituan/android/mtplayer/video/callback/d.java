/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * the play-state callback; a(state) gets -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 7 completed.
 */
package com.meituan.android.mtplayer.video.callback;

public abstract class d {

    public abstract void a(int playState);
}
