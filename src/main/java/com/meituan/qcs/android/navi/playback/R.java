package com.meituan.qcs.android.navi.playback;

public final class R {
    private R() {
    }
}
