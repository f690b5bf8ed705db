package com.meituan.android.cipstorage;

/**
 * CIPS storage quotas (kept under its shrunk name).
 */
public final class af {
    private af() {
    }

    /** The kind of storage that a module's quota event is about: its files or its preferences. */
    public enum b {
        FILE,
        PREFERENCES
    }
}
