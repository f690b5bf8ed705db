/*
 * Settings object of type PlayerProgressListener that adds category and priority. When passed to
 * MediaSoundPlayer.setSettings, its volume becomes the starting volume, so 80 gives 0.8.
 */
package com.meituan.qcs.android.voice.mt;

import com.meituan.qcs.android.voice.base.player.PlayerProgressListener;
import com.meituan.robust.ChangeQuickRedirect;

public class VoiceSoundInfo extends PlayerProgressListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int category;
    public int priority;

    /**
     * This constructor fixes voiceName to "xiaoyu"; the other one takes it as an argument.
     */
    public VoiceSoundInfo(int mode, int category, int stream) {
        this.category = mode;
        this.priority = category;
        this.volume = stream;
        this.voiceName = "xiaoyu";

    }

    public VoiceSoundInfo(int mode, int category, int stream, String voiceName) {
        this.category = mode;
        this.priority = category;
        this.volume = stream;
        this.voiceName = voiceName;
    }
}
