/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * the source to play, with the cache name and proxy a caller may attach.
 */
package com.meituan.android.mtplayer.video;

import com.meituan.android.mtplayer.video.proxy.d;

public class VideoPlayerParam {

    public final String url;
    public String cacheName;
    public d proxy;

    public VideoPlayerParam(String url) {
        this.url = url;
    }

    public void a(String cacheName, d proxy) {
        this.cacheName = cacheName;
        this.proxy = proxy;
    }
}
