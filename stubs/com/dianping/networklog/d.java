package com.dianping.networklog;

import android.content.Context;

import dianping.com.nvlinker.NVLinker;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Logan log writer (kept under its shrunk name): keeps each line written
 * with its type and tags, in memory. Uploading needs the log server, which is not here: an upload
 * ends by telling the status listener -1 for the date.
 */
public final class d {
    /** The most lines kept: as a log file of bounded size, the oldest lines go first. */
    private static final int MAX_LINES = 1000000;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    private static volatile b statusListener;
    private static volatile a uploadListener;
    private static volatile boolean debug;

    private d() {
    }

    /**
     * Starts the writer for an app (its id, key and secret, and the linker that names the device):
     * the in-memory writer needs none of them.
     */
    public static void a(Context context, int appId, String appKey, String appSecret, NVLinker.ILikner linker) {
    }

    /** Writes a line of the given type. */
    public static void a(String log, int type) {
        a(log, type, null);
    }

    public static void a(String log, int type, String[] tags) {
        StringBuilder sb = new StringBuilder().append(type).append('\t');
        if (tags != null) {
            for (String tag : tags) {
                sb.append(tag).append(',');
            }
        }
        synchronized (lines) {
            if (lines.size() == MAX_LINES) {
                lines.removeFirst();
            }
            lines.add(sb.append('\t').append(log).toString());
        }
    }

    /** Writes a structured entry as its JSON text; an entry without JSON writes nothing. */
    public static void a(c_2 log) {
        JSONObject json = log == null ? null : log.a();
        if (json != null) {
            a(json.toString(), 0, null);
        }
    }

    /** Asks for the logs of the given dates to be uploaded. */
    public static void a(String[] dates, String unionId, String bizId) {
        b listener = statusListener;
        if (listener != null && dates != null) {
            for (String date : dates) {
                listener.onLisenterUploadLogStatus(date, -1);
            }
        }
    }

    public static void a(b listener) {
        statusListener = listener;
    }

    public static void a(a listener) {
        uploadListener = listener;
    }

    public static void c(boolean enable) {
        debug = enable;
    }

    /** The lines kept so far, oldest first, each as "type, tags, text". */
    public static List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** Told of an upload the server started. */
    public interface a {
        void onUpload(String time, String taskId);
    }

    /** Told how an upload of a date's log ended. */
    public interface b {
        void onLisenterUploadLogStatus(String name, int status);
    }
}
