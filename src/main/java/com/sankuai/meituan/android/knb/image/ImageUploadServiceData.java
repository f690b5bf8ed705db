package com.sankuai.meituan.android.knb.image;

public interface ImageUploadServiceData {
}
