package com.sankuai.meituan.android.knb.image;

/** The image service's answer to an upload: the stored file's key and its link. */
public class ImageUploadServiceData {
    public String fileKey;
    public String originalLink;
}
