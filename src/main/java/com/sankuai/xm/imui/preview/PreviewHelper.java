package com.sankuai.xm.imui.preview;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.xm.im.message.bean.PictureMessage;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;

/**
 * The pictures that the preview screen pages through.
 */
public final class PreviewHelper {

    private PreviewHelper() {
    }

    /** The address of the picture's largest form that the message has. */
    public static Uri toPreviewItem(PictureMessage message) {
        String url = !TextUtils.isEmpty(message.originUrl) ? message.originUrl
                : !TextUtils.isEmpty(message.normalUrl) ? message.normalUrl : message.thumbnailUrl;
        return Uri.parse(ImageUriUtils.toUrl(url == null ? "" : url));
    }
}
