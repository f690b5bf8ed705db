/*
 * Gathers title, description and start position into one PreviewOptions through chained setters,
 * then on show finds an IMediaPreviewer and hands it the context, those options and the media
 * list. The previewer is looked up by key in ServiceLocator first, with ServiceManager as
 * fallback; when neither supplies one, the user gets a toast and a debug log entry instead.
 * Setters change the shared options object in place, so they must be called before show.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.R;
import com.sankuai.xm.integration.ServiceLocator;
import com.sankuai.xm.log.Logger;

import java.util.List;

public class MediaPreviewBuilder {
    /**
     * Checked by PatchProxy at each method entry; when isSupport matches, accessDispatch runs in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PreviewOptions options;
    private Context context;

    public MediaPreviewBuilder(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9749c4b77f907ad86c5ea9ccc7a772a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9749c4b77f907ad86c5ea9ccc7a772a");
            return;
        }
        // Each builder owns a fresh options object, so position starts at -1 until setPosition is
        // called.
        this.options = new PreviewOptions();
        this.context = context;
    }

    /**
     * Returns this for chaining, e.g. create(ctx).setTitle(t).setPosition(2).show(list).
     */
    public MediaPreviewBuilder setTitle(String title) {
        options.title = title;
        return this;
    }

    public MediaPreviewBuilder setDescription(String description) {
        options.description = description;
        return this;
    }

    /**
     * No range check here; the value reaches the previewer unchanged.
     */
    public MediaPreviewBuilder setPosition(int position) {
        options.position = position;
        return this;
    }

    public void show(List<MediaItem> medias) {
        Object[] objArr = {medias};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "618168bb2ebeab3a39faceb5e5b9fb9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "618168bb2ebeab3a39faceb5e5b9fb9b");
            return;
        }
        // A previewer registered under this key takes priority over one from ServiceManager.
        IMediaPreviewer mediaPreviewer = (IMediaPreviewer) ServiceLocator.get("xm_sdk_integration_media_previewer");
        if (mediaPreviewer == null) {
            mediaPreviewer = ServiceManager.getService(IMediaPreviewer.class);
        }
        if (mediaPreviewer != null) {
            mediaPreviewer.preview(context, options, medias);
        } else {
            // The media list is dropped in this case and nothing is retried.
            ToastUtils.show(context, R.string.xm_sdk_image_preview_no_service);
            Logger.d("MediaPreviewBuilder", "previewImage:: media previewer proxy is not available.");
        }
    }

    public static MediaPreviewBuilder create(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4edd72c0e02f599a593041d3e5958f5", 4611686018427387904L)) {
            return (MediaPreviewBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4edd72c0e02f599a593041d3e5958f5");
        }
        return new MediaPreviewBuilder(context);
    }
}
