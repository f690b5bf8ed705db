/*
 * Removes specific app directories and files from internal storage, searching recursively and
 * deleting by path. deleteTrafficFiles clears only the diggers directory. The other public methods
 * target TTS data under "qcsr" and the carrier database files, and each can be called on its own.
 * Missing targets are skipped. deleteDiggers, deleteDatabases and deleteCacheDir log an event
 * through CarrierLogger.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.content.Context;

import com.meituan.qcs.carrier.CarrierLogger;

import java.io.File;

public class TrafficFileCleaner {

    public void deleteTrafficFiles(final Context context) {
        deleteDiggers(context);
    }

    private void deleteCacheDir(final Context context) {
        // Deletes the cache directory itself along with its contents.
        deleteRecursively(new File(context.getCacheDir().getAbsolutePath()));
        CarrierLogger.logEventDefault("traffic monitor","delete file","delete cache");
    }

    public void deleteDiggers(final Context context) {
        if (hasFilesDir(context)) {
            deleteRecursively(new File(context.getFilesDir().getPath() + "/diggers"));
        }
        // Logged even when the files directory is null and nothing was deleted.
        CarrierLogger.logEventDefault("traffic monitor","delete file","delete diggers");
    }
    public void deleteQcsrFiles(final Context context) {
        if (hasFilesDir(context)) {
            File filesDir = new File(context.getFilesDir().getPath() + "/qcsr");
            // Only the two TTS data files are removed, and the directories are kept.
            deleteTtsFiles(filesDir);
        }
    }

    public void deleteDatabases(final Context context) {
        if (context.getFilesDir() != null &&context.getFilesDir().getParentFile() != null) {
            // The databases directory sits beside the files directory under the app's data
            // directory.
            File carrierDbFilesDir = new File(context.getFilesDir().getParentFile().getPath() + "/databases");
            deleteCarrierDbFiles(carrierDbFilesDir);
        }
        CarrierLogger.logEventDefault("traffic monitor","delete file","delete databases");
    }

    private void deleteCarrierDbFiles(final File target) {
        if (target == null || !target.exists()) {
            return;
        }
        if (target.isDirectory()) {
            for (File child : target.listFiles()) {
                deleteCarrierDbFiles(child);
            }
        }
        // Matches the database file and its "-wal" and "-shm" companion files by path suffix, at
        // any depth.
        if ((target.getPath() != null &&
                (target.getPath().endsWith("carrier_db_sql") || target.getPath().endsWith("carrier_db_sql-wal")))
                || target.getPath().endsWith("carrier_db_sql-shm")) {
            target.delete();
        }
    }

    private void deleteTtsFiles(final File target) {
        if (target == null || !target.exists()) {
            return;
        }
        if (target.isDirectory()) {
            for (File child : target.listFiles()) {
                deleteTtsFiles(child);
            }
        }
        // Matching uses the path suffix, so these names are removed wherever they sit under
        // "qcsr".
        if (target.getPath() != null && (target.getPath().endsWith("bd_etts_text.dat") || target.getPath().endsWith("bd_etts_speech_female.dat"))) {
            target.delete();
        }
    }

    private void deleteRecursively(final File target) {
        if (target == null || !target.exists()) {
            return;
        }
        // listFiles returns null for a non-directory or when the read fails, which is why it is
        // checked. Children go first because File.delete does not remove a non-empty directory.
        File[] children = target.isDirectory() ? target.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        target.delete();
    }

    private boolean hasFilesDir(final Context context) {
        return context.getFilesDir() != null;
    }
}
