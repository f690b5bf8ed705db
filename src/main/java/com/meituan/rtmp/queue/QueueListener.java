/*
 * FrameQueue calls these with the fill ratio above threshold, and with a copy of its frames when
 * it overflows or is flushed.
 */
package com.meituan.rtmp.queue;

import android.support.annotation.Nullable;

import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.base.config.RecordSession;

import java.util.concurrent.BlockingQueue;

public interface QueueListener {

    void onFillRatio(double ratio);

    void onQueueEvent(int errorCode, BlockingQueue<EncodedFrame> audioFrames, @Nullable RecordSession recordSession);
}
