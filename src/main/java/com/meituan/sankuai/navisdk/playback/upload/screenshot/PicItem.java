package com.meituan.sankuai.navisdk.playback.upload.screenshot;

import android.support.annotation.Keep;

/** The picture server's answer to an upload: where the picture now is. */
@Keep
public class PicItem {
    public Data data;

    @Keep
    public static class Data {
        public String originalLink;
    }
}
