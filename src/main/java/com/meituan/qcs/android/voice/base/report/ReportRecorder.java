/*
 * Nothing is stored or sent: record writes one info line holding the result and the source's bus
 * id, with "null soundSource" in place of a missing source.
 */
package com.meituan.qcs.android.voice.base.report;

import com.meituan.qcs.android.voice.base.log.VoiceLog;
import com.meituan.qcs.android.voice.base.sound.SoundSource;

/**
 * 音源结果记录: logs how each source ended (finish, interrupt, not_play).
 */
public class ReportRecorder {
    private static final ReportRecorder INSTANCE = new ReportRecorder();

    public static ReportRecorder getInstance() {
        return INSTANCE;
    }

    public void record(SoundSource source, String result) {
        VoiceLog.info("record " + result + ": " + (source == null ? "null soundSource" : source.getBusId()));
    }
}
