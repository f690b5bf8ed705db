package com.meituan.android.common.babel.network;

/**
 * Bodies of the log upload call ({@link LogUploadService#postLogData}).
 */
public class LogUploadModel {
    /** The server's answer to a log upload; the caller reads nothing from it. */
    public static class LogUploadResponse {
    }
}
