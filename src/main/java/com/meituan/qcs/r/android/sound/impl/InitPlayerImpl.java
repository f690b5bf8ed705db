/*
 * Turns TTS player initialisation callbacks into metrics. The reason string is searched for a
 * player class name to choose a per-engine key. On success, zeros are reported under that key. On
 * failure, code -700 is reported under that key, and a CarrierLogger event records the engine's
 * own error code and message. A reason string that names neither player produces no report at all.
 */
package com.meituan.qcs.r.android.sound.impl;

import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.business.InitPlayerListener;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Reports the outcome of TTS player initialisation.
 */
public class InitPlayerImpl implements InitPlayerListener {
    /**
     * patch flag
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Each key is chosen by resolveInitKey from the player name found in the reason string.
     */
    private static final String MT_INIT_KEY = "qcs.r.android.voice.mt.init";
    private static final String BD_INIT_KEY = "qcs.r.android.voice.bd.init";

    /**
     * This fixed code goes with every failure report. The engine's own error code is passed only
     * to CarrierLogger.
     */
    public static final int TTS_INIT_CODE = -700;

    @Override
    public void onInitSuccess(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "6683f619d2e40050a35bc59b32c564fc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "6683f619d2e40050a35bc59b32c564fc");
            return;
        }
        String initKey = resolveInitKey(s);
        // An empty key means the reason named no known player, so nothing is reported.
        if (TextUtils.isEmpty(initKey)) {
            return;
        }
        // A success report carries no timing data, so zero is passed for both the timestamp and
        // the value.
        CatReportClient.getInstance().reportTimeDirect(0L, initKey, 0, 0L);
    }

    @Override
    public void onInitFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, patchRedirect, false, "f1f4aa1927e69d2ba81bce518ddb3c55",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, patchRedirect, false, "f1f4aa1927e69d2ba81bce518ddb3c55");
            return;
        }
        String initKey = resolveInitKey(s);
        // A failure from an unrecognised player is dropped here, and it is not logged to
        // CarrierLogger either.
        if (TextUtils.isEmpty(initKey)) {
            return;
        }
        CatReportClient.getInstance().reportCodeDirect(TTS_INIT_CODE, initKey);
        // For example, i = 3 with a reason containing MtTtsSoundsPlayer logs the action "init tts
        // mt" with the message "3: " followed by the reason.
        CarrierLogger.logEventDefault("TTS", "init tts " + resolveEngineName(s), i + ": " + s);
    }

    /**
     * Uses a case-sensitive substring search and checks BdTtsSoundsPlayer before
     * MtTtsSoundsPlayer, so a string that contains both maps to the bd key. A null or empty reason
     * returns an empty string.
     */
    private String resolveInitKey(String inReason) {
        if (PatchProxy.isSupport(new Object[]{inReason}, this, patchRedirect, false, "3275cd7f5fd24591624da2d01ca05f21",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inReason}, this, patchRedirect, false, "3275cd7f5fd24591624da2d01ca05f21");
        }
        if (TextUtils.isEmpty(inReason)) {
            return "";
        }
        if (inReason.contains("BdTtsSoundsPlayer")) {
            return BD_INIT_KEY;
        }
        if (inReason.contains("MtTtsSoundsPlayer")) {
            return MT_INIT_KEY;
        }
        return "";
    }

    /**
     * Applies the same checks in the same order as resolveInitKey, so the short label logged for a
     * string always matches the key reported for it.
     */
    private String resolveEngineName(String inReason) {
        if (PatchProxy.isSupport(new Object[]{inReason}, this, patchRedirect, false, "798676cc007556575535d3cece8d5254",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inReason}, this, patchRedirect, false, "798676cc007556575535d3cece8d5254");
        }
        if (TextUtils.isEmpty(inReason)) {
            return "";
        }
        if (inReason.contains("BdTtsSoundsPlayer")) {
            return "bd";
        }
        if (inReason.contains("MtTtsSoundsPlayer")) {
            return "mt";
        }
        return "";
    }
}
