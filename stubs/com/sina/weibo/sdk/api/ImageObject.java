package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's picture part: the picture's bytes or a local file path.
 */
public class ImageObject extends BaseMediaObject {
    /** Largest picture the share accepts, in bytes. */
    private static final int MAX_IMAGE_BYTES = 2 * 1024 * 1024;

    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    /**
     * @return whether the picture can be sent: bytes under the size limit, or a path.
     */
    public boolean checkArgs() {
        if (imageData != null) {
            return imageData.length > 0 && imageData.length <= MAX_IMAGE_BYTES;
        }
        return !TextUtils.isEmpty(imagePath);
    }
}
