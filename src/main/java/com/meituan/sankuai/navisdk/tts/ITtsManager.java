/*
 * Contract for speech managers: initialize with a context and type, speak a NaviTts, stop, and
 * report readiness.
 */
package com.meituan.sankuai.navisdk.tts;

import android.content.Context;

import com.meituan.sankuai.navisdk.tbt.model.NaviTts;

public interface ITtsManager {

    void initTts(Context context, int type);

    void playText(NaviTts tts);

    void ttsStop();

    boolean isTtsInit();
}
