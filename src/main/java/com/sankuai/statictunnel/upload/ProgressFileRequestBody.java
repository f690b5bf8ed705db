/*
 * Streams a file from disk as an OkHttp request body in chunks and reports progress to a listener
 * as it goes. The constructor fixes the file, the media type, a chunk size taken from the config
 * and the listener. OkHttp then calls contentType, contentLength and writeTo when it sends the
 * request, and writeTo copies the file into the sink one chunk at a time, flushing after each.
 */
package com.sankuai.statictunnel.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressFileRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maximum bytes asked for per read, set from the config as kilobytes times 1024.
     */
    private int chunkSize;
    private File file;
    private String mediaType;
    private ProgressListener progressListener;

    public interface ProgressListener {
        /**
         * Receives the file length and the number of bytes written so far.
         */
        void onProgress(long totalLength, long uploadedLength);
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40ca480bd561dca55d1c677bfbaf9f9a", 4611686018427387904L)) {
            return (MediaType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40ca480bd561dca55d1c677bfbaf9f9a");
        }
        // A null media type was stored as the empty string, which OkHttp's parse cannot read, so
        // the body then has no content type.
        return MediaType.parse(this.mediaType);
    }

    @Override // okhttp3.RequestBody
    public long contentLength() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e573f64b6fc6ed09ac101fb329cf7d80", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e573f64b6fc6ed09ac101fb329cf7d80")).longValue();
        }
        return this.file.length();
    }

    public ProgressFileRequestBody(String filePath, String mediaType2, TunnelConfig config, ProgressListener listener) {
        boolean z = true;
        if (!PatchProxy.isSupport(new Object[]{filePath, mediaType2, config, listener}, this, changeQuickRedirect, false, "62517e490ec412d2cbeac1e385df2e24", 4611686018427387904L)) {
            this.file = new File(filePath);
            if (mediaType2 == null) {
                z = false;
            }
            this.mediaType = z ? mediaType2 : "";
            // For example, a config value of 64 gives 65536 bytes per read.
            this.chunkSize = config.progressUploadCacheSizeKB * 1024;
            this.progressListener = listener;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{filePath, mediaType2, config, listener}, this, changeQuickRedirect, false, "62517e490ec412d2cbeac1e385df2e24");
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink sink) throws IOException {
        if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, false, "88f464d4ef5d64737236bc9237f8ec5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, false, "88f464d4ef5d64737236bc9237f8ec5c");
            return;
        }
        long totalLength = this.file.length();
        // Counts bytes written so far; lastProgress holds that count as of the last report.
        long remainLength = 0;
        long lastProgress = 0;
        Source source = null;
        try {
            source = Okio.source(this.file);
            while (true) {
                // Moves at most chunkSize bytes from the file into the sink's buffer and returns
                // -1 at end of file.
                long alreadyRead = source.read(sink.buffer(), (long) this.chunkSize);
                if (alreadyRead != -1) {
                    remainLength += alreadyRead;
                    // Flushing after every read pushes the chunk out of the buffer, so progress
                    // reflects bytes handed onward rather than bytes held in memory.
                    sink.flush();
                    // Report progress once per chunk and when the whole file has been written
                    if (remainLength - lastProgress >= ((long) this.chunkSize) || remainLength == totalLength) {
                        if (this.progressListener != null) {
                            this.progressListener.onProgress(totalLength, remainLength);
                        }
                        lastProgress = remainLength;
                    }
                } else {
                    return;
                }
            }
        } finally {
            // closeQuietly swallows errors from closing, so they do not replace an exception
            // thrown by the loop.
            Util.closeQuietly(source);
        }
    }
}
