/*
 * Interface that receives each AudioFrame through onFrame.
 */
package com.meituan.rtmp;

import com.meituan.rtmp.audio.AudioFrame;

public interface AudioFrameListener {
    void onFrame(AudioFrame audioFrame);
}
