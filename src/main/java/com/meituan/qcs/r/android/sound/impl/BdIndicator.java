/*
 * Times the stages of one spoken prompt on the Bd speech path and reports each duration to
 * CatReportClient under a stage key. onStart and onSynthesizeStart stamp ServerClock times into
 * two fields. The first-data, synthesis-finish, speech-start and speech-finish callbacks then
 * measure from one of those stamps through reportElapsed, and three of them also log the elapsed
 * time. The caller must invoke onStart, then onSynthesizeStart, before the matching reporting
 * callbacks. One instance holds only one run's stamps, so a new run overwrites the previous one.
 */
package com.meituan.qcs.r.android.sound.impl;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.voice.base.business.switchmeituan.ISwitchIndicator;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：用于计算百度播放的耗时，方便统计
 */
public class BdIndicator implements ISwitchIndicator {
    /**
     * patch flag
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * There is one key per measured span. The synth key is measured from synthStartTime; the
     * first, play and all keys are measured from startTime.
     */
    private final static String SYNTH_KEY = "qcs.r.bd.synth";
    private final static String FIRST_KEY = "qcs.r.bd.first";
    private final static String PLAY_KEY = "qcs.r.bd.play";
    private final static String ALL_KEY = "qcs.r.bd.all";
    private final static String TAG = "BdIndicator";

    /**
     * Stamped by onStart. It is the base for the first-data, play-delay and total spans.
     */
    private long startTime;
    /**
     * Stamped by onSynthesizeStart and read only by onSynthesizeFinish.
     */
    private long synthStartTime;

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1422fb324e28fed3c11aba0991241ef4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1422fb324e28fed3c11aba0991241ef4");
            return;
        }
        startTime = ServerClock.now();
    }

    @Override
    public void onSynthesizeStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9bc988093fd21dd1900a2ed8fbadd1b4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9bc988093fd21dd1900a2ed8fbadd1b4");
            return;
        }
        synthStartTime = ServerClock.now();
    }

    @Override
    public void onSynthesizeDataArrived(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "79d9c043ff6f375168d3be1b836e8501",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "79d9c043ff6f375168d3be1b836e8501");
            return;
        }
        // Only a progress value of 0 counts as the first data packet. This way the first-packet
        // delay is reported once per run, even when later packets arrive with other values.
        if (i == 0) {
            reportElapsed(FIRST_KEY, startTime);
            Logger.trace(TAG, "onSynthesizeDataArrived:  progress = " + i);
        }
    }

    @Override
    public void onSynthesizeFinish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e70769ffda6613cde27cef313c750bcc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e70769ffda6613cde27cef313c750bcc");
            return;
        }
        // Covers synthesis alone. If onSynthesizeStart was not called for this run, the value is
        // measured from a stale or zero stamp.
        reportElapsed(SYNTH_KEY, synthStartTime);
        Logger.trace(TAG, "onSynthesizeFinish:   合成耗时 = " + (ServerClock.now() - synthStartTime));
    }

    @Override
    public void onSpeechStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "de6808132cb94450ec779cb7f958de7d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "de6808132cb94450ec779cb7f958de7d");
            return;
        }
        // Measures from onStart to the start of playback, so synthesis time up to that point is
        // included.
        reportElapsed(PLAY_KEY, startTime);
        Logger.trace(TAG, "onSpeechStart:   播放延时 = " + (ServerClock.now() - startTime));
    }

    @Override
    public void onSpeechFinish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "df091ea9bbe0689bf9052c9cb6889306",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "df091ea9bbe0689bf9052c9cb6889306");
            return;
        }
        // Measures the whole run, from onStart to the end of playback.
        reportElapsed(ALL_KEY, startTime);
        Logger.trace(TAG, "onSpeechFinish:   总耗时 = " + (ServerClock.now() - startTime));
    }

    /**
     * Sends the current server time as the timestamp and now minus start as the value; the 0
     * argument is passed to CatReportClient unchanged. For example, a start of 1000 with now at
     * 1350 reports 350. ServerClock.now() is read twice, so the timestamp and the elapsed value
     * can differ by the time between the two reads.
     */
    private void reportElapsed(String key, long start) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(start)}, this, patchRedirect, false, "de44ddcefedb22d7b9f745caaab70708",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(start)}, this, patchRedirect, false, "de44ddcefedb22d7b9f745caaab70708");
            return;
        }
        CatReportClient.getInstance().reportTimeDirect(ServerClock.now(), key, 0, ServerClock.now() - start);
    }
}
