package com.meituan.ai.speech.embedtts.player;

public interface TTSPlayerCallback {
}
