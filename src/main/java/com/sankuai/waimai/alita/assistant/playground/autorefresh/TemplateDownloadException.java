/*
 * Checked exception with only a message, shaped like TemplateConvertException but a separate type
 * that callers can catch on its own.
 */
package com.sankuai.waimai.alita.assistant.playground.autorefresh;

import com.meituan.robust.ChangeQuickRedirect;

public class TemplateDownloadException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateDownloadException(String message) {
        super(message);
    }
}
