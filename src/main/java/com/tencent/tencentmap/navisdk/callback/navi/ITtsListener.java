/*
 * Sets up a text-to-speech engine, then receives the broadcast items it should speak.
 */
package com.tencent.tencentmap.navisdk.callback.navi;

import com.tencent.tencentmap.navisdk.data.TtsText;

public interface ITtsListener {

    void textToSpeech(TtsText info);

    void initTts();
}
