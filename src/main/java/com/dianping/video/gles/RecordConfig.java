/*
 * Holds the settings for one recording as public mutable fields: output file, frame size, bit
 * rate, frame rate, a shared EGL context, output rotation, location, and start and end times.
 */
package com.dianping.video.gles;

import android.opengl.EGLContext;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class RecordConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File outputFile;//输出文件
    public int width;
    public int height;//拍摄的宽高
    public int bitRate;//视频比特率
    public int frameRate;
    public EGLContext eglContext;//共享的eglContext
    public int muxerParam;//输出文件的旋转角度
    public double latitude;
    public double longitude;
    //开始结束时间
    public double startTime;
    public double endTime;

    /**
     * Sets only the five required values; eglContext stays null and the numeric extras stay 0
     * until assigned, and nothing here checks the sizes or rates.
     */
    public RecordConfig(File outputFile, int width, int height, int bitRate, int frameRate) {
        Object[] objArr = {outputFile, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(bitRate), Integer.valueOf(frameRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a01e7877ecf1e1bcdba0d64d42c010c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a01e7877ecf1e1bcdba0d64d42c010c");
            return;
        }
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    /**
     * Plain assignment, the same as writing the public eglContext field directly.
     */
    public void setEglContext(EGLContext eglContext2) {
        this.eglContext = eglContext2;
    }
}
