package com.meituan.met.mercury.load.core;

import android.content.Context;

import java.io.File;

/**
 * The Mercury loader's view of the app: the context that MercuryLoader.init kept, and the folder
 * under the app's files where the loader keeps its database and resources.
 */
public final class AppContext {
    private static final String ROOT_DIR = "mercury";

    private AppContext() {
    }

    public static Context getContext() {
        return MercuryLoader.getContext();
    }

    public static File getRootDir() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("MercuryLoader.init has not run");
        }
        File dir = new File(context.getFilesDir(), ROOT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
