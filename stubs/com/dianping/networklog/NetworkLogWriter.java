package com.dianping.networklog;

/** Stand-in for the maker's Logan log writer under its named entry: the same store as {@link d}. */
public final class NetworkLogWriter {
    private NetworkLogWriter() {
    }

    public static void write(String log, int type) {
        d.a(log, type);
    }

    public static void write(String log, int type, String[] tags) {
        d.a(log, type, tags);
    }

    /**
     * The real writer uploads to its log server; here the status listener only hears -1 for each
     * date.
     */
    public static void uploadLogs(String[] dates, String unionId) {
        d.a(dates, unionId, null);
    }

    public static void setUploadStatusListener(final UploadStatusListener listener) {
        d.a(listener == null ? null : new d.b() {
            @Override
            public void onLisenterUploadLogStatus(String name, int status) {
                listener.onLisenterUploadLogStatus(name, status);
            }
        });
    }

    public static boolean isEnableIncrementalUpload() {
        return false;
    }

    public interface UploadStatusListener {
        void onLisenterUploadLogStatus(String name, int status);
    }
}
