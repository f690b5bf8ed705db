/*
 * Sets up an H.264 MediaCodec encoder whose frames arrive through an input Surface rather than
 * byte buffers. The constructor creates, configures and starts the codec, so getInputSurface can
 * be used as soon as construction returns. The codec and bufferInfo fields live in BaseEncoder.
 * start and stop both go to the inherited drain, stop passing true. TextureMovieEncoder calls
 * start once per rendered frame and stop once at the end.
 */
package com.dianping.video.gles;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class SurfaceVideoEncoder extends BaseEncoder {
    public static ChangeQuickRedirect patchRedirect;
    private static final String MIME_TYPE = "video/avc"; // 标准的H.264

    private static final int FRAME_RATE = 30;

    // 一秒一个关键帧
    private static final int I_FRAME_INTERVAL = 1;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bits per second, used whenever bitRate is not positive.
     */
    private static final int BIT_RATE_DEFAULT =10 * 1024 * 1024;
    private Surface inputSurface;
    /**
     * Zero means use the default. Only the four-argument constructor sets it, and it must be set
     * before configureEncoder reads it.
     */
    private int bitRate = 0;

    /**
     * 构造函数.
     */
    public SurfaceVideoEncoder(EncoderCallback encoderCallback, int width, int height) {
        super(encoderCallback);
        Object[] objArr = new Object[3];
        objArr[0] = encoderCallback;
        objArr[1] = new Integer(width);
        objArr[2] = new Integer(height);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "48afa8df3016e1b087b7801b07fa4688", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "48afa8df3016e1b087b7801b07fa4688");
            return;
        }
        // bitRate is still 0 here, so configureEncoder picks the 10,485,760 default.
        configureEncoder(width, height);
    }

    /**
     * 构造函数.
     */
    public SurfaceVideoEncoder(EncoderCallback encoderCallback, int width, int height,int bitRate) {
        super(encoderCallback);
        Object[] objArr = new Object[4];
        objArr[0] = encoderCallback;
        objArr[1] = new Integer(width);
        objArr[2] = new Integer(height);
        objArr[3] = new Integer(bitRate);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28324ddbf1c4c93615edc65657a3bc1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28324ddbf1c4c93615edc65657a3bc1e");
            return;
        }
        // Stored before configureEncoder runs because that method reads the field. For example,
        // 4,000,000 is used as given, while 0 or -1 falls back to 10,485,760.
        this.bitRate = bitRate;
        configureEncoder(width, height);
    }

    /**
     * 配置创建编码器.
     */
    @TargetApi(18)
    private void configureEncoder(int width, int height) {
        Object[] objArr = new Object[2];
        objArr[0] = new Integer(width);
        objArr[1] = new Integer(height);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8f2a14e648470d7214792122fb978cce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8f2a14e648470d7214792122fb978cce");
            return;
        }
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        // 为输入Surface配置
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        if(bitRate>0){
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        }else {
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE_DEFAULT);
        }
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            // Creation failure is rethrown unchecked; TextureMovieEncoder.prepareEncoder catches
            // it and reports error code 0.
            throw new IllegalStateException("Unable to create encoder for " + MIME_TYPE, e);
        }
        // MediaCodec requires the input Surface to be requested after configure and before start,
        // so these three calls must keep this order.
        codec.configure(format, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    /**
     * 返回 编码器的Surface.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * 启动编码器，传递数据给muxer.
     */
    @Override
    public void start() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ece8332caf28e3d282fb12b81be1f88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ece8332caf28e3d282fb12b81be1f88");
        } else {
            // Passes false to the inherited drain. TextureMovieEncoder.handleFrame calls this on
            // every frame, before that frame is drawn and swapped.
            drain(false);
        }
    }

    /**
     * 终止编码.
     */
    @Override
    public void stop() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79db81d94be5af3905959eb9de6779cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79db81d94be5af3905959eb9de6779cf");
            return;
        }
        // Passes true, unlike start. TextureMovieEncoder calls this once while handling the stop
        // message, just before release.
        drain(true);
    }

    @Override
    public boolean isSurfaceInput() {
        // Always true, matching the Surface input configured in configureEncoder.
        return true;
    }
}
