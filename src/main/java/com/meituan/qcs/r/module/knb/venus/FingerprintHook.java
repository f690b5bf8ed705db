package com.meituan.qcs.r.module.knb.venus;

import com.dianping.titansmodel.UploadedPhotoModel;

/**
 * An image uploader: prepares a local image as a multipart part and uploads it, answering the
 * uploaded photo's info, or null with the error in the request.
 */
public interface FingerprintHook {

    VenusImage prepareImage(String localId);

    UploadedPhotoModel upload(String localId, String token, String tokenSource, String host, String baseUrl);
}
