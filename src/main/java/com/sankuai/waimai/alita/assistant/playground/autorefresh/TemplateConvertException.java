/*
 * Checked exception carrying only a message string, with no cause or extra fields.
 */
package com.sankuai.waimai.alita.assistant.playground.autorefresh;

import com.meituan.robust.ChangeQuickRedirect;

public class TemplateConvertException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateConvertException(String message) {
        super(message);
    }
}
