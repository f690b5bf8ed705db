package com.meituan.qcs.r.module.knb.venus;

import com.dianping.titansmodel.h;

/**
 * An image uploader: prepares a local image as a multipart part and uploads it, answering the
 * uploaded photo's info, or null with the error in the request.
 */
public interface FingerprintHook {

    VenusImage prepareImage(String localId);

    h upload(String localId, String token, String tokenSource, String host, String baseUrl);
}
