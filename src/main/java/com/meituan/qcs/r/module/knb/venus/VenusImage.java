/*
 * Holds the multipart part built by prepareImage with the scaled width and height that the
 * uploaders copy into their result.
 */
package com.meituan.qcs.r.module.knb.venus;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.MultipartBody;

public class VenusImage {
    public static ChangeQuickRedirect patchRedirect;
    public int height;
    public MultipartBody.Part part;
    public int width;

    public VenusImage(MultipartBody.Part part, int width, int height) {
        this.part = part;
        this.width = width;
        this.height = height;
    }
}
