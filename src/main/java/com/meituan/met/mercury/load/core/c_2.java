package com.meituan.met.mercury.load.core;

import android.content.Context;

import java.io.File;

/**
 * Loads the resources of one business (shrunk name c_2). A resource is the file
 * files/mercury/&lt;business&gt;/&lt;name&gt; (files/mercury-debug/... in the debug environment);
 * the download service is not part of this app, so a resource that is not there fails.
 */
public class c_2 {
    private final String business;
    private volatile boolean debug;

    c_2(String business) {
        this.business = business;
    }

    /** Switches between the debug and the release environment. */
    public void a(boolean debug) {
        this.debug = debug;
    }

    public void a(String name, DDLoadStrategy strategy, h callback) {
        Context context = MercuryLoader.getContext();
        if (context == null) {
            callback.onFail(new IllegalStateException("MercuryLoader is not initialized"));
            return;
        }
        File file = new File(new File(context.getFilesDir(), (debug ? "mercury-debug/" : "mercury/") + business), name);
        if (!file.isFile()) {
            callback.onFail(new Exception("resource " + business + "/" + name + " is not available (" + strategy + ")"));
            return;
        }
        callback.onSuccess(new DDResource.Builder()
                .setBusiness(business)
                .setName(name)
                .setLocalPath(file.getAbsolutePath())
                .setDownloaded(true)
                .build());
    }
}
