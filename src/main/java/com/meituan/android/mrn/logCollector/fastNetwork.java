package com.meituan.android.mrn.logCollector;

import android.content.Context;

import java.io.File;

/**
 * A collector whose logs are one file in the given logs folder, named after the collector.
 */
public abstract class fastNetwork extends LogCollectorBase {

    private final Context context;
    private final File logsDir;

    public fastNetwork(Context context, File logsDir) {
        this.context = context;
        this.logsDir = logsDir;
    }

    public Context getContext() {
        return context;
    }

    public File getLogFile() {
        return new File(logsDir, getClass().getSimpleName());
    }
}
