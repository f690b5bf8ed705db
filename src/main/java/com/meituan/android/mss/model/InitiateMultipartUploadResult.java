/*
 * Maps the XML reply that starts a multipart upload through Simple XML; strict false lets unmapped
 * elements pass, and contentLength has no annotation, so parsing never sets it.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InitiateMultipartUploadResult", strict = false)
@Keep
public class InitiateMultipartUploadResult {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Element(name = "Bucket")
        public String bucket;

        @Element(name = "Key")
        public String key;

        @Element(name = "UploadId")
        public String uploadId;

        public long contentLength;
}
