/*
 * Keeps one text file of upload log lines per record, each line holding a URL, a start time and a
 * body length joined by semicolons. A file's path is the requestId directory, forced to end in a
 * slash, plus recordId plus the .tc suffix. appendRecord adds a line, readRecords returns all
 * lines in order, and deleteRecords removes the file.
 */
package com.meituan.mss;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordStore {
    public static final String fileSuffix = ".tc";

    public static void appendRecord(String requestId, String recordId, String connectUrl, long startTime, long bodyLength) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        // Example: requestId "/data/cache" and recordId "r1" give "/data/cache/r1.tc".
        requestId = normalizeDir(requestId);
        File file = new File(requestId + recordId + fileSuffix);
        FileWriter writer = null;
        StringBuilder strBuilder = new StringBuilder();
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode keeps earlier lines; success is recorded only after both writes finish,
            // and any IOException goes to the error statistics instead.
            writer = new FileWriter(file, true);
            writer.write(strBuilder
                    .append(connectUrl).append(";")
                    .append(startTime).append(";")
                    .append(bodyLength).toString());
            writer.write(System.getProperty("line.separator"));
            CacheStatistics.recordWriteOk(recordId, connectUrl);
        } catch (IOException e) {
            CacheStatistics.recordWriteError(e, recordId, connectUrl);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static List<String> readRecords(String requestId, String recordId) {
        List<String> records = new ArrayList<>();

        requestId = normalizeDir(requestId);
        File file = new File(requestId + recordId + fileSuffix);
        // A missing file yields an empty list rather than null; a read error partway through
        // returns the lines read so far.
        if (!file.exists()) {
            return records;
        }
        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                records.add(line);
            }
        } catch (IOException ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return records;
    }

    public static void deleteRecords(String requestId, String recordId) {
        if (TextUtils.isEmpty(requestId) || (recordId == null)) {
            return;
        }
        requestId = normalizeDir(requestId);
        File file = new File(requestId + recordId + fileSuffix);
        file.delete();
    }

    private static String normalizeDir(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return requestId;
        }
        // A slash is added only when the last character is not already one, so "a/b" becomes
        // "a/b/" and "a/b/" stays as is.
        if (requestId.lastIndexOf('/') != (requestId.length() - 1)) {
            return requestId + "/";
        }
        return requestId;
    }
}
