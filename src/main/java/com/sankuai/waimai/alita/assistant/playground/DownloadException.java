/*
 * Checked exception whose message says why a template download failed or was not needed.
 */
package com.sankuai.waimai.alita.assistant.playground;

public class DownloadException extends Exception {
    public DownloadException(String msg) {
        super(msg);
    }
}
