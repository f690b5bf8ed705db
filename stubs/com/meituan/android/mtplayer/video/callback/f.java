/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * the window-state callback: a() when the player view is attached, b() when detached.
 */
package com.meituan.android.mtplayer.video.callback;

public interface f {

    void a();

    void b();
}
