/*
 * Contract for a pluggable previewer that shows a list of media items with given options.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;

import com.sankuai.xm.integration.IIntegrable;

import java.util.List;

public interface IMediaPreviewer extends IIntegrable {
    void preview(Context context, PreviewOptions options, List<MediaItem> medias);
}
