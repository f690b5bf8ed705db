package com.meituan.android.edfu.cvlog.monitor;

import android.content.Context;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the edfu cvlog monitor, which uploads sample frames to the maker's log service.
 * That service can't be had: frames handed in after init are kept in memory (the latest 10)
 * with what was sent alongside them, and release drops them.
 */
public class CvLogMonitor {
    private static final int MAX_KEPT = 10;
    private static CvLogMonitor instance;

    /** One frame handed in for upload. */
    public static class Entry {
        public final RawImage image;
        public final Object extra;
        public final boolean direct;

        Entry(RawImage image, Object extra, boolean direct) {
            this.image = image;
            this.extra = extra;
            this.direct = direct;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private MonitorConfig config;

    public static synchronized CvLogMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CvLogMonitor();
        }
        return instance;
    }

    public synchronized void init(MonitorConfig config) {
        this.config = config;
    }

    public synchronized MonitorConfig getConfig() {
        return config;
    }

    public void upload(RawImage image, Object extra) {
        add(new Entry(image, extra, false));
    }

    public void uploadDirectly(RawImage image, Object extra) {
        add(new Entry(image, extra, true));
    }

    private synchronized void add(Entry entry) {
        if (config == null) {
            return;
        }
        entries.add(entry);
        if (entries.size() > MAX_KEPT) {
            entries.remove(0);
        }
    }

    public synchronized List<Entry> getEntries() {
        return new ArrayList<>(entries);
    }

    public synchronized void release() {
        entries.clear();
        config = null;
    }
}
