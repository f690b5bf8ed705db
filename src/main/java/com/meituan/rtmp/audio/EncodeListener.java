/*
 * Receives encoder output: each encoded buffer with its MediaCodec buffer info, and the output
 * format whenever it changes.
 */
package com.meituan.rtmp.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface EncodeListener {
    void onEncodedBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);

    void onFormatChanged(MediaFormat format);
}
