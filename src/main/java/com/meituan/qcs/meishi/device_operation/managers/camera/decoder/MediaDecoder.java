/*
 * Decodes an H.264 (video/avc) byte stream onto a Surface with MediaCodec in asynchronous mode.
 * Callers hand frames to feedFrame, which puts them on a concurrent queue. The codec's input
 * callback polls that queue and copies one frame into each input buffer, and the output callback
 * renders each decoded buffer to the surface and notifies the DecoderCallback. The first frame
 * after each start is handled so that a short configuration frame is fed first. stopDecoder and
 * restartDecoder tear the codec down and rebuild it while keeping the last configuration frame.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.managers.camera.consts.CameraErrorCodes;
import com.meituan.qcs.meishi.device_operation.utils.ByteArrayUtils;
import com.meituan.qcs.meishi.device_operation.utils.MainHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaDecoder {

    private static final String TAG = "MeiShi-Camera-MediaDecoder";

    private static final String MIME_TYPE = "video/avc";

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /**
     * Shared between the thread calling feedFrame and the codec callback thread, hence the
     * concurrent queue.
     */
    private ConcurrentLinkedQueue<byte[]> frameQueue = new ConcurrentLinkedQueue<>();
    private MediaCodec codec;
    private Surface surface;
    private boolean expectFirstFrame = true;
    /**
     * Last first frame shorter than 50 bytes; resetState leaves it set, so after a restart it can
     * be resent ahead of a large first frame.
     */
    private byte[] configFrame;
    private DecoderCallback callback;

    public MediaDecoder(DecoderCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始解码.
     *
     * @param surface 视频将播放在此surface上
     */
    public void startDecoder(Surface surface) {
        if (codec != null) {
            Logger.trace(TAG, "MediaDecoder is already started. ");
            return;
        }

        Logger.trace(TAG, "try to start decoder. ");

        try {
            codec = MediaCodec.createDecoderByType(MIME_TYPE);
        } catch (IOException e) {
            Logger.error(TAG, "create decoder failed. ");
            codec = null;
            if (callback != null) {
                callback.onError(CameraErrorCodes.CREATE_DECODER_FAILED, "创建解码器失败");
            }
            return;
        }

        Logger.trace(TAG, "start decoder :" + codec);

        // reset state
        resetState();

        // 设置codecCallback
        codec.setCallback(codecCallback);

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, WIDTH, HEIGHT);

        this.surface = surface;
        codec.configure(format, surface, null, 0);
        codec.start();
    }


    /**
     * 停止解码.
     */
    public void stopDecoder() {
        if (codec == null) {
            Logger.trace(TAG, "MediaDecoder is already stopped. ");
            return;
        }

        Logger.trace(TAG, "stop MediaDecoder, mCodec = " + codec);

        // Drops queued frames and re-arms first-frame handling before the codec is released.
        resetState();

        codec.stop();
        codec.release();
        codec = null;

        surface = null;
    }

    /**
     * 重启解码器.
     */
    public void restartDecoder() {
        // Saved first because stopDecoder nulls the field; if the decoder never started, nothing
        // is restarted.
        Surface surfaceTmp = surface;
        stopDecoder();
        if (surfaceTmp != null) {
            startDecoder(surfaceTmp);
        }
    }

    /**
     * 提供视频流.
     *
     * @param data 视频流
     */
    public void feedFrame(final byte[] data) {
        if (ByteArrayUtils.isHashZero(data)) {
            MainHandler.post(() -> renderVideoData(data));
        }

        // 首帧处理
        if (expectFirstFrame) {

            // A first frame under 50 bytes is taken as the configuration frame, then cached and
            // queued. A larger first frame means that frame was missed, so the cached one from an
            // earlier session is queued and this data itself is not. With no cached frame,
            // FIRST_FRAME_LOST is reported.
            if (data.length < 50) {
                configFrame = data;
                frameQueue.offer(configFrame);
                Logger.error(TAG, "first frame - new:" + Arrays.toString(configFrame));
            } else {
                if (configFrame != null) {
                    frameQueue.offer(configFrame);
                    Logger.error(TAG, "first frame - old :" + Arrays.toString(configFrame));

                } else {
                    if (callback != null) {
                        callback.onError(CameraErrorCodes.FIRST_FRAME_LOST, "首帧丢失");
                    }
                    Logger.error(TAG, "first frame - lost!!!");
                }
            }
            expectFirstFrame = false;
        } else {
            if (data.length < 50) {
                Logger.error(TAG, "invalid data:" + Arrays.toString(data));
            }
            // Up to 1001 frames can wait. If the decoder stops draining, the next frame finds 1001
            // queued, reports DECODER_NOT_WORKING and empties the queue without adding itself.
            if (frameQueue.size() <= 1000) {
                frameQueue.offer(data);
            } else {
                if (callback != null) {
                    callback.onError(CameraErrorCodes.DECODER_NOT_WORKING, "解码器未工作");
                }
                frameQueue.clear();
            }
        }

    }


    private MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            try {
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                if (inputBuffer == null) {
                    return;
                }

                byte[] data = frameQueue.poll();
                int length = 0;

                // With nothing queued, the buffer is still handed back with length 0 instead of
                // being held.
                if (data != null) {
                    inputBuffer.clear();

                    inputBuffer.put(data);
                    length = data.length;

                    if (ByteArrayUtils.isHashZero(data)) {
                        MainHandler.post(() -> logCallback(data));
                    }
                }
                // Offset 0, timestamp 0 and no flags for every buffer; an IllegalStateException
                // from the codec is logged instead of propagating.
                codec.queueInputBuffer(index, 0, length, 0, 0);
            } catch (IllegalStateException e) {
                Logger.error(TAG, "onInputBufferAvailable IllegalStateException: " + e.getMessage());
            }

        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            // Notifies before rendering; passing true renders the buffer to the configured
            // surface.
            if (callback != null) {
                callback.onFrameRendered();
            }

            try {
                codec.releaseOutputBuffer(index, true);
            } catch (IllegalStateException e) {
                Logger.error(TAG, "onOutputBufferAvailable IllegalStateException: " + e.getMessage());
            }
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            Logger.error(TAG, "codec error ", e);
            if (callback != null) {
                callback.onError(CameraErrorCodes.CODEC_ERROR, "解码器异常:MediaCodec.CodecException: " + e.getMessage());
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {

        }
    };

    private static void logCallback(byte[] data) {
        Logger.trace(TAG, "codec callback " + Arrays.hashCode(data));
    }

    private static void renderVideoData(byte[] data) {
        Logger.trace(TAG, "renderVideoData, length:" + data.length);
    }

    /**
     * reset state
     */
    private void resetState() {
        expectFirstFrame = true;

        if (!frameQueue.isEmpty()) {
            frameQueue.clear();
        }
    }
}
