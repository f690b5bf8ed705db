package com.meituan.rtmp.dispatch;

import com.meituan.rtmp.base.report.XVoiceLogger;

/**
 * Shares the raw capture-rate PCM of the encoder: keeps the capture rate, the capture buffer size
 * and the last buffer written while started; errors of the capture are logged.
 */
public class ShareDispatcher {
    private volatile boolean started;
    private int sampleRate;
    private int bufferSize;
    private byte[] lastData = new byte[0];

    public void start() {
        started = true;
    }

    /** The capture's sample rate of the session. */
    public void setSessionId(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** The capture's buffer size, the most one write can carry. */
    public void releaseSessionId(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public synchronized void writeData(byte[] data, int size) {
        if (!started || data == null || size <= 0) {
            return;
        }
        int length = Math.min(size, data.length);
        if (lastData.length != length) {
            lastData = new byte[length];
        }
        System.arraycopy(data, 0, lastData, 0, length);
    }

    public void sendEvent(int code, String desc) {
        XVoiceLogger.logAudioInfo("share dispatcher event " + code + ": " + desc);
    }
}
