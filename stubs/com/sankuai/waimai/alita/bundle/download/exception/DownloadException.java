package com.sankuai.waimai.alita.bundle.download.exception;

/**
 * Stand-in for the Alita runtime's bundle download error: what failed, with its cause.
 */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
