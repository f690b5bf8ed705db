/*
 * Thresholds passed to initAbnormal in TtsSoundPlayer; ABNORMAL_RATIO also sets its priority
 * values.
 */
package com.meituan.qcs.r.android.sound;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 语音播报的异常阈值
 */
public class SoundThresholds {

    public static ChangeQuickRedirect quickRedirect;

    public static final float ABNORMAL_RATIO = 1.2f;
    public static final float ABNORMAL_MAX_DELAY = 30;
}
