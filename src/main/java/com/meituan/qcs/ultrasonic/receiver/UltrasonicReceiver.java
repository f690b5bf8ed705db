/*
 * Java side of a native ultrasonic decoder from the qcsultrasonicanalyzer library. The constructor
 * loads the library. If loading fails, it reports error -4001 through ParseReporter instead of
 * throwing, and any later native call then throws UnsatisfiedLinkError. initReceiver takes a
 * sample rate and channel count, and inputByteData or inputShortData pass PCM samples.
 * onReceiverCallback packs each decode outcome into a ParseResult for the registered listener.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class UltrasonicReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single listener: setting a new one replaces the old, and while none is set, decode results
     * are dropped.
     */
    private OnReceiverListener mOnReceiverListener;

    public UltrasonicReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f503c156a44f1f74111ec4dbec4f4d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f503c156a44f1f74111ec4dbec4f4d8");
            return;
        }
        try {
            System.loadLibrary("qcsultrasonicanalyzer");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            ParseReporter.reportError(-4001, "so load error");
        }
    }

    public void setOnReceiverListener(OnReceiverListener onReceiverListener) {
        mOnReceiverListener = onReceiverListener;
    }

    /**
     * Android解码回调函数, 该函数JNI层调用
     */
    @SuppressWarnings("unused")
    public void onReceiverCallback(int[] bitsarray, boolean isNormalEnd, boolean versionMisMatch, boolean crcSuccess, int len, int totalSize) {
        Object[] objArr = {bitsarray, new Byte(isNormalEnd ? (byte) 1 : (byte) 0), new Byte(versionMisMatch ? (byte) 1 : (byte) 0), new Byte(crcSuccess ? (byte) 1 : (byte) 0), new Integer(len), new Integer(totalSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f1226a1b0476a36b431cde34035ca48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f1226a1b0476a36b431cde34035ca48");
            return;
        }
        // No ParseResult is built when no listener is set.
        if (mOnReceiverListener != null) {
            ParseResult result = new ParseResult();
            result.resCodeArray = bitsarray;
            result.perfectResult = isNormalEnd;
            // Inverted so that ParseResult stores whether the versions match, while the caller
            // passes whether they mismatch.
            result.versionMatch = !versionMisMatch;
            result.crcMatch = crcSuccess;
            // len goes into expectedLength and totalSize into crcRemainder, both copied unchanged.
            result.expectedLength = len;
            result.crcRemainder = totalSize;
            mOnReceiverListener.onReceive(result);
        }
    }


    public native int initReceiver(int sampleRate, int channelNum);

    public native void releaseReceiver();

    //传入16bit pcm byte data
    public native int inputByteData(byte[] rawData);

    //传入16bit pcm short data
    public native int inputShortData(short[] rawData);

    public interface OnReceiverListener {
        void onReceive(ParseResult result);
    }
}
