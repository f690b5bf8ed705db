/*
 * Holds one mute episode with its reason, PCM counts and extras; reportMute reads only reason and
 * duration.
 */
package com.meituan.rtmp.base.report;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

/**
 * 静音信息
 */
public class MuteNodeInfo implements Serializable {

    public static final String TYPE = "LER_e_mute_info";//埋点类型

    public static ChangeQuickRedirect changeQuickRedirect;

    public long start;//开始时间

    public long end;//结束时间

    public long duration;//静音时长

    public String reason;

    public Map<String, Object> extras;

    public String voiceId;

    public int pcmCount;

    public long pcmTime;


    public MuteNodeInfo(String voiceId, int pcmCount, long pcmTime, String reason, @Nullable Map<String, Object> extras) {
        this.voiceId = voiceId;
        this.pcmCount = pcmCount;
        this.pcmTime = pcmTime;
        // start is e.b() minus pcmCount * pcmTime, e.g. 50 * 20 = 1000 less. The constructor
        // leaves end and duration at 0.
        this.start = com.meituan.android.time.e.b() - pcmCount * pcmTime;
        this.reason = reason;
        this.extras = extras;
    }
}
