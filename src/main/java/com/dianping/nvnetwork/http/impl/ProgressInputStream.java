package com.dianping.nvnetwork.http.impl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads through another stream and tells its listener the bytes read, at most {@code step} bytes
 * a read, so that a long body reports progress as it goes.
 */
public class ProgressInputStream extends FilterInputStream {

    /** Told the number of bytes of each read. */
    public interface ProgressListener {
        void updateProgress(int newProgress);
    }

    private final int step;
    private ProgressListener listener;

    public ProgressInputStream(InputStream in, int step) {
        super(in);
        this.step = step;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            report(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, Math.min(count, step));
        if (n > 0) {
            report(n);
        }
        return n;
    }

    private void report(int n) {
        if (listener != null) {
            listener.updateProgress(n);
        }
    }
}
