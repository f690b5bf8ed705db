package com.meituan.taxi.android.model.voice;

import java.io.Serializable;

/**
 * A voice push: the text to be spoken, and the sound code that gives its priority among the
 * prompts.
 */
public class VoiceMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public int soundType;
}
