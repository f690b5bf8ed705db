package com.meituan.rtmp.file;

import android.content.Context;

import java.io.File;

/**
 * Where recorded voice files are kept: the folder "xvoice" in the app's files, made on first use.
 */
public class VoiceFileHelper {
    public static final String VOICE_DIR = "xvoice";

    public static String getVoiceDir(Context context) {
        File dir = new File(context.getFilesDir(), VOICE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
