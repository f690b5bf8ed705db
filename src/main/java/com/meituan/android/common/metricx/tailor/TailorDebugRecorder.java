/*
 * Stores progress flags for the heap dump flow in persistent key-value storage, so they survive
 * the process ending. When the main process initializes it and a previous run stored the
 * out-of-memory flag as true, all stored flags are sent as one log and the storage is cleared.
 * Record calls made before initialize are dropped.
 */
package com.meituan.android.common.metricx.tailor;

import android.content.Context;

import com.meituan.android.cipstorage.KeyValueStorage;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class TailorDebugRecorder {

    /**
     * Gate for flushDebugInfo: unless it is stored as true, nothing is reported and the stored
     * flags are kept.
     */
    public static final String KEY_IS_OUT_OF_MEMORY_ERROR = "isOutOfMemoryError";
    public static final String KEY_TAILOR_START = "tailor_start";
    public static final String KEY_UPLOAD_ZIPS = "uploadZips";
    public static final String KEY_TAILOR_DUMP_HPROF_ENABLE = "tailor_dumpHprofData_enable";
    public static final String KEY_SO_LOAD_BEGIN = "soLoad_begin";
    public static final String KEY_IS_SO_LOADED = "is_soLoaded";
    public static final String KEY_DUMP_HPROF_OPEN_BEGIN = "dumpHprofData_OpenBegin";
    public static final String KEY_DUMP_HPROF_OPEN_END = "dumpHprofData_OpenEnd";
    public static final String KEY_DUMP_HPROF_CLOSE_BEGIN = "dumpHprofData_CloseBegin";
    public static final String KEY_DUMP_HPROF_CLOSE_END = "dumpHprofData_CloseEnd";
    public static final String KEY_HPROF_PATH = "hprofPath";


    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * never see a half-built object.
     */
    private static volatile TailorDebugRecorder instance;

    private static volatile boolean initialized;

    private KeyValueStorage storage;

    /**
     * Upload entries from this process build up here, and the whole set is written back on every
     * upload record.
     */
    private Set<String> uploadKeys;

    /**
     * Starts at 1 and is added as a prefix, so entries show their order and identical messages
     * stay distinct in the set, e.g. "1-start_tailor_file.exists: true".
     */
    private int uploadSequence;

    public TailorDebugRecorder() {
        this.uploadKeys = new HashSet<>();
        uploadSequence = 1;
    }

    public static TailorDebugRecorder getInstance() {
        if (instance == null) {
            synchronized (TailorDebugRecorder.class) {
                if (instance == null) {
                    instance = new TailorDebugRecorder();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        storage = KeyValueStorage.getInstance(context, "tailor_debug", 2);

        // Only the main process reports and clears the stored flags.
        if (ProcessUtils.isMainProcess(context)) {
            flushDebugInfo();
        }

        // Set after any flush, so record calls made while the flush runs are dropped.
        initialized = true;
    }

    private void flushDebugInfo() {
        if (!storage.getBoolean(KEY_IS_OUT_OF_MEMORY_ERROR, false)) {
            return;
        }
        // A LinkedHashMap keeps the report fields in the order they are added.
        HashMap<String, Object> m = new LinkedHashMap<>();
        m.put(KEY_TAILOR_START, storage.getBoolean(KEY_TAILOR_START, false));
        m.put(KEY_UPLOAD_ZIPS, storage.getStringSet(KEY_UPLOAD_ZIPS, new HashSet<String>()));
        m.put(KEY_TAILOR_DUMP_HPROF_ENABLE, storage.getBoolean(KEY_TAILOR_DUMP_HPROF_ENABLE, false));
        m.put(KEY_SO_LOAD_BEGIN, storage.getBoolean(KEY_SO_LOAD_BEGIN, false));
        m.put(KEY_IS_SO_LOADED, storage.getBoolean(KEY_IS_SO_LOADED, false));
        m.put(KEY_DUMP_HPROF_OPEN_BEGIN, storage.getBoolean(KEY_DUMP_HPROF_OPEN_BEGIN, false));
        m.put(KEY_DUMP_HPROF_OPEN_END, storage.getBoolean(KEY_DUMP_HPROF_OPEN_END, false));
        m.put(KEY_DUMP_HPROF_CLOSE_BEGIN, storage.getBoolean(KEY_DUMP_HPROF_CLOSE_BEGIN, false));
        m.put(KEY_DUMP_HPROF_CLOSE_END, storage.getBoolean(KEY_DUMP_HPROF_CLOSE_END, false));
        // A missing path is reported as the text "null", not as a null value.
        m.put(KEY_HPROF_PATH, storage.getString(KEY_HPROF_PATH, "null"));
        BabelReporter.report(new Log.Builder("")
                .tag("tailor_debug")
                .generalChannelStatus(true)
                .optional(m)
                .build());
        // Clears every key, including the out-of-memory flag, so the same run is not reported
        // again.
        storage.clear();
    }

    public void recordString(String key, String value) {
        if (!initialized) return;
        // Upload entries are added to a set instead of overwriting a single value.
        if (KEY_UPLOAD_ZIPS.equals(key)) {
            uploadKeys.add(uploadSequence + "-" + value);
            uploadSequence++;
            storage.putStringSet(key, uploadKeys);
            return;
        }

        // Any other key overwrites its earlier value.
        storage.putString(key, value);
    }

    public void recordBoolean(String key, boolean value) {
        // Before initialize, storage is not yet set, so the call returns without recording
        // anything.
        if (!initialized) return;
        storage.putBoolean(key, value);
    }


}
