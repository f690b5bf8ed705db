/*
 * One callback per TTS stage; the data-arrival call also carries a size for each arrival.
 */
package com.meituan.qcs.android.voice.base.business.switchmeituan;

/**
 * TTS 播放各阶段的通知, for timing the engine.
 */
public interface ISwitchIndicator {
    void onStart();

    void onSynthesizeStart();

    void onSynthesizeDataArrived(int size);

    void onSynthesizeFinish();

    void onSpeechStart();

    void onSpeechFinish();
}
