/*
 * Copies the compressed samples of one video track out of a media file into an output file, and
 * can also record track formats and per-sample information in a map the caller supplies. A
 * FrameWriter is built with the input path. setOutputPath then opens the destination stream and
 * setMetadata may attach the map. writeVideoFrames must come last, because it reads the input path
 * and map from the shared Config and writes to the stream opened earlier. The constructor and each
 * FrameWriter method hand the call to PatchProxy.accessDispatch whenever PatchProxy.isSupport says
 * so.
 */
package com.dianping.video.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class FrameWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Config config;
    /**
     * Opened by setOutputPath and written by writeVideoFrames. It stays null until setOutputPath
     * succeeds, so writeVideoFrames needs that call first.
     */
    private FileOutputStream outputStream;

    public class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean enabled;
        private String inputPath;
        private HashMap<String, String> metadata;
        private String outputPath;

        public static String setInputPath(Config config, String str) {
            config.inputPath = str;
            return str;
        }

        public static boolean setEnabled(Config config, boolean z) {
            config.enabled = z;
            return z;
        }

        public static String setOutputPath(Config config, String str) {
            config.outputPath = str;
            return str;
        }

        public static HashMap setMetadata(Config config, HashMap hashMap) {
            config.metadata = hashMap;
            return hashMap;
        }

        public static String getInputPath(Config config) {
            return config.inputPath;
        }

        public static HashMap getMetadata(Config config) {
            return config.metadata;
        }
    }

    /**
     * Attaches a map that writeVideoFrames fills in place under the keys videoTrackInfo,
     * audioTrackInfo and videoFrameInfos. Leaving it null skips all of that bookkeeping. Returns
     * this for chaining.
     */
    public FrameWriter setMetadata(HashMap<String, String> hashMap) {
        if (!PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            Config.setMetadata(this.config, hashMap);
            return this;
        }
        return (FrameWriter) PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, false, "");
    }

    /**
     * Opens the file at once, so an existing file at that path is truncated now rather than during
     * writeVideoFrames. If opening fails, the exception is only printed and outputStream keeps its
     * earlier value.
     */
    public FrameWriter setOutputPath(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            Config.setEnabled(this.config, true);
            Config.setOutputPath(this.config, str);
            try {
                this.outputStream = new FileOutputStream(str);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }
        return (FrameWriter) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
    }

    /**
     * Only stores the input path; nothing is opened or read until writeVideoFrames.
     */
    public FrameWriter(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            this.config = new Config();
            Config.setInputPath(this.config, str);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
    }

    /**
     * Returns true after copying every sample of the chosen track. Returns false on an IOException
     * from opening the source or writing the output. The extractor is released in both cases.
     */
    public boolean writeVideoFrames() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(Config.getInputPath(this.config));
                int trackCount = mediaExtractor.getTrackCount();
                int i = 0;
                // The index is overwritten on every video match, so the last video track wins.
                // With tracks video, audio, video the result is 2; with no video track the index
                // stays 0.
                for (int i2 = 0; i2 < trackCount; i2++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(i2);
                    if (trackFormat.getString("mime").startsWith("video/")) {
                        i = i2;
                    }
                    // Formats are stored as their toString text. If there are several tracks of
                    // one kind, the later one replaces the earlier under the same key.
                    if (!(Config.getMetadata(this.config) == null)) {
                        if (trackFormat.getString("mime").startsWith("video/")) {
                            Config.getMetadata(this.config).put("videoTrackInfo", trackFormat.toString());
                        } else if (trackFormat.getString("mime").startsWith("audio/")) {
                            Config.getMetadata(this.config).put("audioTrackInfo", trackFormat.toString());
                        }
                    }
                }
                mediaExtractor.selectTrack(i);
                ByteBuffer allocate = ByteBuffer.allocate(512000);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    int readSampleData = mediaExtractor.readSampleData(allocate, 0);
                    if (readSampleData < 0) {
                        break;
                    }
                    // Sample payloads are appended back to back, with no container or length
                    // prefix around them.
                    this.outputStream.write(allocate.array(), 0, readSampleData);
                    // flag bit 1 marks a sync (key) frame
                    boolean isKeyFrame = (mediaExtractor.getSampleFlags() & 1) != 0;
                    if (isKeyFrame) {
                        sb.append("");
                    } else {
                        sb.append("");
                    }
                    mediaExtractor.advance();
                }
                // The collected text is stored once, after the last sample, so a failed write
                // leaves this key unset.
                if (!(Config.getMetadata(this.config) == null)) {
                    Config.getMetadata(this.config).put("videoFrameInfos", sb.toString());
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                mediaExtractor.release();
            }
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).booleanValue();
        }
    }
}
