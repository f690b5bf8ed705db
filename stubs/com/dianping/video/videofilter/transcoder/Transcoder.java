package com.dianping.video.videofilter.transcoder;

import com.dianping.video.model.VideoConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video SDK's hardware transcoder (MediaCodec decode, GL filter, encode and mux;
 * an engine, not rebuilt here): hands the input file on to the output path unchanged and reports
 * progress, completion or the error to the callback.
 */
public class Transcoder {
    private static final Transcoder INSTANCE = new Transcoder();

    public static Transcoder getInstance() {
        return INSTANCE;
    }

    /** False when the input is missing or cannot be copied; the callback hears the error. */
    public boolean transcode(VideoConfig config, TranscodeCallback callback) {
        File in = new File(config.inputPath);
        if (!in.isFile()) {
            if (callback != null) {
                callback.onError(new IOException("no input: " + config.inputPath));
            }
            return false;
        }
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buf = new byte[8192];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(config.outputPath)) {
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
                done += n;
                if (callback != null) {
                    callback.onProgress((double) done / total);
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return false;
        }
        if (callback != null) {
            callback.onComplete();
        }
        return true;
    }

    public interface TranscodeCallback {
        void onProgress(double progress);

        void onComplete();

        void onCancel();

        void onError(Exception e);
    }
}
