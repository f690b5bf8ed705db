/*
 * Base for encoders that pull compressed output from a MediaCodec and hand it to an
 * EncoderCallback, which acts as the sink. drain moves the data: an output-format change is passed
 * to addTrack, and the returned index is kept in trackIndex. Each later output buffer is then
 * written through writeSampleData under that index while the callback reports isStarted.
 * Subclasses say whether input arrives through a surface and provide start and stop, and release
 * shuts the codec down before calling finishTrack.
 */
package com.dianping.video.gles;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BaseEncoder {
    protected static final boolean DEBUG = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String tag;
    protected EncoderCallback callback;
    protected MediaCodec codec;
    protected MediaCodec.BufferInfo bufferInfo;
    protected volatile boolean running;
    protected int trackIndex;

    /**
     * The patch check comes first: when PatchProxy.isSupport is true, accessDispatch handles the
     * call and none of the fields below are set.
     */
    public BaseEncoder(EncoderCallback callback2) {
        Object[] objArr = {callback2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc3ab27def5f4aaf50558c0fe9b06fbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc3ab27def5f4aaf50558c0fe9b06fbc");
            return;
        }
        // tag is the concrete subclass name, so log lines show which encoder wrote them;
        // trackIndex stays -1 until drain sees a format change.
        this.tag = getClass().getSimpleName();
        this.trackIndex = -1;
        this.callback = callback2;
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Pulls ready output from codec, which must be non-null; after release it is null and this
     * call throws. With endOfStream false it returns on the first 10 ms dequeue timeout, and with
     * true it keeps polling until a buffer carrying the end-of-stream flag comes out.
     */
    public void drain(boolean endOfStream) {
        Bundle bundle;
        Object[] objArr = {Byte.valueOf(endOfStream ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d66b51f2c7dd2bd469574ccb900e70d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d66b51f2c7dd2bd469574ccb900e70d");
            return;
        }
        // Only surface-fed encoders are told of end of input here.
        if (endOfStream && isSurfaceInput()) {
            this.codec.signalEndOfInputStream();
        }
        ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
        while (true) {
            int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000);
            if (dequeueOutputBuffer == -1) {
                if (!endOfStream) {
                    return;
                }
            } else if (dequeueOutputBuffer == -3) {
                outputBuffers = this.codec.getOutputBuffers();
            } else if (dequeueOutputBuffer == -2) {
                MediaFormat outputFormat = this.codec.getOutputFormat();
                Log.d(this.tag, "encoder output format changed: " + outputFormat);
                // addTrack's result is stored so that writeSampleData can name the track for later
                // samples.
                this.trackIndex = this.callback.addTrack(outputFormat);
            } else if (dequeueOutputBuffer >= 0) {
                ByteBuffer byteBuffer = outputBuffers[dequeueOutputBuffer];
                if (byteBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
                }
                // Before the callback is started, the sample is dropped by zeroing its size, yet
                // the buffer is still released below so the codec gets its output slot back.
                if (!this.callback.isStarted()) {
                    this.bufferInfo.size = 0;
                }
                //编码配置数据不输出
                if ((this.bufferInfo.flags & 2) != 0) {
                    this.bufferInfo.size = 0;
                }
                if (this.bufferInfo.size != 0) {
                    ((Buffer) byteBuffer).position(this.bufferInfo.offset);
                    ((Buffer) byteBuffer).limit(this.bufferInfo.offset + this.bufferInfo.size);
                    this.callback.writeSampleData(this.trackIndex, byteBuffer, this.bufferInfo);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //请求编码器输出同步帧
                        bundle = new Bundle();
                        // Set after every written sample on API 19 and above, so each sample is
                        // followed by a sync-frame request.
                        bundle.putInt("request-sync", 0);
                        this.codec.setParameters(bundle);
                    }
                }
                // Released before the end-of-stream check so that the last buffer is returned to
                // the codec on both return paths.
                this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                if ((this.bufferInfo.flags & 4) != 0) {
                    if (!endOfStream) {
                        Log.w(this.tag, "reached end of stream unexpectedly");
                        return;
                    }
                    return;
                }
            } else {
                Log.w(this.tag, "unexpected result from encoder.dequeueOutputBuffer: " + dequeueOutputBuffer);
            }
        }
    }

    public abstract boolean isSurfaceInput();

    public void release() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "2f07c3a577043d0778cd86a6f8fd7527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "2f07c3a577043d0778cd86a6f8fd7527");
            return;
        }
        // stop comes before release. Nulling codec makes a second call skip it, but finishTrack
        // still runs every time.
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
        if (this.callback != null) {
            this.callback.finishTrack();
        }
    }

    public abstract void start();

    public abstract void stop();
}
