package com.meituan.android.common.fileuploader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the file pick-up upload SDK: an upload copies the file into
 * {@code <cacheDir>/pickup-upload/<scene>/}, the outbox that the real SDK would send to its server.
 */
public final class PickupUploader {
    private static volatile boolean initialized;

    private PickupUploader() {
    }

    public static void init() {
        initialized = true;
    }

    /**
     * @return whether the file was taken; false before {@link #init()} or when it cannot be read.
     */
    public static boolean upload(Context context, String scene, File file) {
        if (!initialized || file == null || !file.isFile()) {
            return false;
        }
        File outbox = new File(new File(context.getCacheDir(), "pickup-upload"), scene);
        if (!outbox.isDirectory() && !outbox.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(outbox, file.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
