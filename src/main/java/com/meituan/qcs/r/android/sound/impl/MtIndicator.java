/*
 * Records how long each stage of one Mt speech prompt takes and sends each span to CatReportClient
 * under a qcs.r.mt key. Two fields hold start stamps taken from ServerClock: one for the whole run
 * and one for synthesis. Each later callback computes a span from one of these stamps through
 * reportElapsed and logs it with Logger. The reporting callbacks assume onStart, and for the
 * synthesis span also onSynthesizeStart, were called earlier in the same run. A second run on the
 * same instance overwrites both stamps.
 */
package com.meituan.qcs.r.android.sound.impl;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.voice.base.business.switchmeituan.ISwitchIndicator;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：用于计算美团TTS播放的耗时，方便统计
 */
public class MtIndicator implements ISwitchIndicator {
    /**
     * patch flag
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Stage keys. synth is measured from synthStartTime; first, play and all are measured from
     * startTime.
     */
    private final static String SYNTH_KEY = "qcs.r.mt.synth";
    private final static String FIRST_KEY = "qcs.r.mt.first";
    private final static String PLAY_KEY = "qcs.r.mt.play";
    private final static String ALL_KEY = "qcs.r.mt.all";
    private final static String TAG = "MtIndicator";

    /**
     * Set by onStart. It is the base of the first-packet, play-delay and total spans.
     */
    private long startTime;
    /**
     * Set by onSynthesizeStart. Only onSynthesizeFinish reads it.
     */
    private long synthStartTime;

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "020286304549b52393e671545e483643",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "020286304549b52393e671545e483643");
            return;
        }
        startTime = ServerClock.now();
    }

    @Override
    public void onSynthesizeStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c2b070a2bb7f85bfe1e5e996eb9125f1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c2b070a2bb7f85bfe1e5e996eb9125f1");
            return;
        }
        synthStartTime = ServerClock.now();
    }

    @Override
    public void onSynthesizeDataArrived(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "09e83741f8e30e2fa54abfb2b2ea02c8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "09e83741f8e30e2fa54abfb2b2ea02c8");
            return;
        }
        // Progress 0 marks the first packet of synthesized data, so the first-packet time is
        // reported once and later packets are ignored.
        if (i == 0) {
            reportElapsed(FIRST_KEY, startTime);
            // The logged time reads the clock again, so it can be slightly later than the reported
            // value.
            Logger.trace(TAG, "onSynthesizeDataArrived:  首包时间 = " + (ServerClock.now() - startTime));
        }
    }

    @Override
    public void onSynthesizeFinish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e85d4295457a6651a1ac6dcc11c49652",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e85d4295457a6651a1ac6dcc11c49652");
            return;
        }
        // Covers synthesis only. If onSynthesizeStart did not run first, the span is measured from
        // a zero or stale stamp.
        reportElapsed(SYNTH_KEY, synthStartTime);
        Logger.trace(TAG, "onSynthesizeFinish:   合成耗时 = " + (ServerClock.now() - synthStartTime));
    }

    @Override
    public void onSpeechStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c2e1f8a0f8bb621e1c637b5ae5f4f61b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c2e1f8a0f8bb621e1c637b5ae5f4f61b");
            return;
        }
        // Measures from onStart to the start of audible playback, including any synthesis that
        // happened before it.
        reportElapsed(PLAY_KEY, startTime);
        Logger.trace(TAG, "onSpeechStart:   播放延时 = " + (ServerClock.now() - startTime));
    }

    @Override
    public void onSpeechFinish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c7e7055c777259ced428505d3132128",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c7e7055c777259ced428505d3132128");
            return;
        }
        // Measures the full run, from onStart to the end of playback.
        reportElapsed(ALL_KEY, startTime);
        Logger.trace(TAG, "onSpeechFinish:   总耗时 = " + (ServerClock.now() - startTime));
    }

    /**
     * The timestamp is now and the value is now minus start; the 0 argument is passed through
     * unchanged. For example, a start of 5000 with now at 5420 reports 420. A start that was never
     * set is 0, so the value then equals the current server time.
     */
    private void reportElapsed(String key, long start) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(start)}, this, patchRedirect, false, "f7db1729812c9fbc9aa8bb6fa6b1b92b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(start)}, this, patchRedirect, false, "f7db1729812c9fbc9aa8bb6fa6b1b92b");
            return;
        }
        CatReportClient.getInstance().reportTimeDirect(ServerClock.now(), key, 0, ServerClock.now() - start);
    }
}
