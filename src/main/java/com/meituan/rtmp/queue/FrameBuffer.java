/*
 * Contract for a frame store that producers fill with put() and a single consumer drains with
 * blocking take().
 */
package com.meituan.rtmp.queue;

import android.support.annotation.Nullable;

import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.base.config.RecordSession;

public interface FrameBuffer {

    void put(EncodedFrame frame) ;

    EncodedFrame take() throws InterruptedException;

    void flush(@Nullable RecordSession recordSession);

    int size();
}
