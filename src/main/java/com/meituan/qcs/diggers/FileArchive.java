/*
 * Appends events to hourly files as one JSON text per line, and serves those files for sampling,
 * trimming and upload. persist keeps a single writer open on the current hour's file and swaps it
 * when an event's hour differs. clearFile and uploadNow close that writer when they touch its
 * file, and the next persist reopens the file in append mode. Every method that uses the writer or
 * hourFormat holds the instance lock, because both are shared and SimpleDateFormat is not
 * thread-safe.
 */
package com.meituan.qcs.diggers;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.common.fileuploader.PickupUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps events as JSON lines, one file per hour of event time, named {@code yyyyMMddHH.log}.
 */
class FileArchive implements ArchiveManager, PersistStore {
    private static final String SUFFIX = ".log";
    /**
     * A file covers the hour from the time parsed from its name up to that time plus this many
     * milliseconds.
     */
    private static final long HOUR = 60L * 60L * 1000L;
    private final Context context;
    private final File directory;
    private final Gson gson = new Gson();
    /**
     * The device's default time zone is used both to name files and to parse names back, so the
     * two stay consistent.
     */
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.US);
    /**
     * Name of the file the writer appends to; it is null whenever writer is null.
     */
    private String openName;
    private Writer writer;

    FileArchive(Context context, String path) {
        this.context = context;
        this.directory = new File(path);
    }

    @Override
    public synchronized void persist(Event event) {
        // A timestamp of zero or below is replaced by the current time, so such an event lands in
        // the current hour's file.
        long time = event.timestamp > 0 ? event.timestamp : System.currentTimeMillis();
        String name = hourFormat.format(new Date(time)) + SUFFIX;
        try {
            // Example: an event at 10:59 followed by one at 11:00 closes the 10 o'clock file and
            // opens the 11 o'clock one.
            if (writer == null || !name.equals(openName)) {
                closeWriter();
                // If the directory can't be created, the event is dropped without a log.
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    return;
                }
                writer = new OutputStreamWriter(new FileOutputStream(new File(directory, name), true),
                        StandardCharsets.UTF_8);
                openName = name;
            }
            writer.write(gson.toJson(event, Event.class));
            writer.write('\n');
            // Flushing after each event puts each line in the file without waiting for close.
            writer.flush();
        } catch (IOException e) {
            ErrorLogger.log("FileArchive", "write failed: " + e.getMessage());
            // Dropping the writer after a failure makes the next persist reopen the file instead
            // of reusing the failed stream.
            closeWriter();
        }
    }

    @Override
    public synchronized void close() {
        closeWriter();
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
            openName = null;
        }
    }

    @Override
    public synchronized List<File> listFiles() {
        // This is null when the directory is missing or can't be listed, and that case gives an
        // empty list. Names share one fixed-length form, so the sorted order is hour order, oldest
        // first.
        File[] files = directory.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    @Override
    public synchronized void clearFile(int startIndex, float ratio) {
        List<File> files = listFiles();
        if (startIndex < 0 || startIndex >= files.size()) {
            return;
        }
        // The ratio is clamped to 0..1 and applied to the files from startIndex on. Example: 10
        // files, startIndex 2 and ratio 0.5 give round(8 × 0.5) = 4, so indices 2 to 5 are
        // deleted.
        int count = Math.round((files.size() - startIndex) * Math.max(0f, Math.min(1f, ratio)));
        for (int i = startIndex; i < startIndex + count; i++) {
            File file = files.get(i);
            // The writer is closed before its file is deleted; the next persist then creates the
            // file again.
            if (file.getName().equals(openName)) {
                closeWriter();
            }
            if (!file.delete()) {
                ErrorLogger.log("FileArchive", "cannot delete " + file);
            }
        }
    }

    @Override
    public void uploadNow(long startTime, long endTime, File startingFile) {
        List<File> files;
        synchronized (this) {
            // Closing under the lock lets the current hour's file be uploaded as written so far.
            // The upload loop runs outside the lock, so persist isn't held up.
            closeWriter();
            files = listFiles();
        }
        // A null or directory startingFile means starting from the oldest file. Otherwise the
        // files sorted before the one with the same name are skipped.
        boolean started = startingFile == null || startingFile.isDirectory();
        for (File file : files) {
            if (!started && file.getName().equals(startingFile.getName())) {
                started = true;
            }
            if (!started) {
                continue;
            }
            long hourStart = hourStart(file);
            // A file is kept when its hour overlaps startTime..endTime, and names that don't parse
            // (-1) are skipped. Example: a startTime of 10:30 keeps the 10 o'clock file, because
            // 10:00 plus one hour is after 10:30.
            if (hourStart < 0 || hourStart + HOUR <= startTime || hourStart > endTime) {
                continue;
            }
            PickupUploader.upload(context, "diggers", file);
        }
    }

    private synchronized long hourStart(File file) {
        String name = file.getName();
        try {
            // Strips the suffix and parses the rest of the name; any parse failure gives -1.
            return hourFormat.parse(name.substring(0, name.length() - SUFFIX.length())).getTime();
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }
}
