/*
 * Holds display settings for a media preview: title, description and start position, which
 * defaults to -1.
 */
package com.sankuai.xm.integration.mediapreviewer;

import com.meituan.robust.ChangeQuickRedirect;

public class PreviewOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String description;
    public int position;

    public PreviewOptions() {
        this.position = -1;
    }
}
