/*
 * Every stage callback is empty, so calls through this default record no timing and cost nothing;
 * the size given on data arrival is ignored.
 */
package com.meituan.qcs.android.voice.base.business.switchmeituan;

/**
 * Used until a registered indicator replaces it: times nothing.
 */
public class DefaultSwitchIndicator implements ISwitchIndicator {
    @Override
    public void onStart() {
    }

    @Override
    public void onSynthesizeStart() {
    }

    @Override
    public void onSynthesizeDataArrived(int size) {
    }

    @Override
    public void onSynthesizeFinish() {
    }

    @Override
    public void onSpeechStart() {
    }

    @Override
    public void onSpeechFinish() {
    }
}
