/*
 * Process-wide entry point that owns one DataCacheExecutor and forwards writes, flushes, file
 * lookups, expiry sweeps and disk-space queries to it. Until init runs, every forwarding method
 * except getCacheDir does nothing or returns null or an empty array. Each of those methods copies
 * executor into a local once, so a concurrent re-init cannot swap it mid-call.
 */
package qcs.safety.android.scene.detect.base.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DataCacheManager {

    private DataCacheConfig config;
    private DataCacheExecutor executor;

    private DataCacheManager() {
    }

    public static DataCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null config falls back to the defaults. Calling init again builds a new executor, and
     * lines buffered in the old executor's map are not carried over.
     */
    public void init(@NonNull Context context, @Nullable DataCacheConfig config) {
        this.config = config == null ? new DataCacheConfig() : config;
        createExecutor(context);
    }

    public void write(@NonNull String sensorName, @NonNull String data, long time) {
        DataCacheExecutor executor = this.executor;
        if (executor != null) {
            executor.write(sensorName, data, time);
        }
    }

    public void flush(@NonNull String sensorName) {
        DataCacheExecutor executor = this.executor;
        if (executor != null) {
            executor.flush(sensorName);
        }
    }

    @Nullable
    public DataCacheExecutor.FoundFile findFiles(String sensorName, long startTime, long endTime) {
        DataCacheExecutor executor = this.executor;
        return executor != null ? executor.findFiles(sensorName, startTime, endTime) : null;
    }

    /**
     * Reads the field without a null check, so init must have run first.
     */
    public String getCacheDir() {
        return executor.getCacheDir();
    }

    public void deleteExpiredFiles() {
        DataCacheExecutor executor = this.executor;
        if (executor != null) {
            executor.deleteExpiredFiles();
        }
    }

    @NonNull
    public float[] getDiskSpace() {
        DataCacheExecutor executor = this.executor;
        // Before init this returns an empty array rather than the executor's three-entry result,
        // so callers must check the length before indexing.
        return executor != null ? executor.getDiskSpace() : new float[0];
    }

    private void createExecutor(@NonNull Context context) {
        if (config == null) {
            config = new DataCacheConfig();
        }
        executor = new DataCacheExecutor(context, config);
    }

    private static class InstanceHolder {

        private static final DataCacheManager INSTANCE = new DataCacheManager();
    }
}
