package com.meituan.qcs.android.voice.base.report;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.android.voice.base.VoiceConstants;

import java.util.Random;

/**
 * 语音播放埋点: key/code reports for the voice module, sent to metrics. init takes the sample rate
 * in percent, drawn once per process: 75 sends from three processes in four.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private volatile boolean sampled;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(int samplePercent) {
        sampled = new Random().nextInt(100) < samplePercent;
    }

    public void report(String key, String code) {
        report(key, code, "", "");
    }

    public void report(String key, String code, String busId, String priority) {
        if (sampled) {
            MetricsReporter.getInstance().report(VoiceConstants.LOG_TAG, VoiceConstants.MODULE_NAME, key,
                    "code:" + code, "busId:" + busId, "priority:" + priority);
        }
    }

    public void reportCount(String key, String count) {
        if (sampled) {
            MetricsReporter.getInstance().report(VoiceConstants.LOG_TAG, VoiceConstants.MODULE_NAME, key,
                    "count:" + count);
        }
    }
}
