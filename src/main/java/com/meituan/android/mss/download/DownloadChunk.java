/*
 * Holds one downloaded piece, either as its bytes or, when built from a length alone, as just a
 * size with an empty array and sizeOnly left true.
 */
package com.meituan.android.mss.download;

import com.meituan.android.mss.model.ModelRedirectHolder;

public class DownloadChunk extends ModelRedirectHolder {
    public long size;
    public byte[] data;
    public boolean sizeOnly = true;

    public DownloadChunk(long size) {
        this.data = new byte[0];
        this.size = size;
    }

    public DownloadChunk(byte[] data) {
        this.sizeOnly = false;
        this.data = data;
        this.size = data.length;
    }
}
