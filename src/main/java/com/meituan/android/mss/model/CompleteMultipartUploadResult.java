package com.meituan.android.mss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to the complete request: where the joined object now lives.
 */
@Root(name = "CompleteMultipartUploadResult", strict = false)
public class CompleteMultipartUploadResult {

    @Element(name = "Location", required = false)
    public String location;

    @Element(name = "Bucket", required = false)
    public String bucket;

    @Element(name = "Key", required = false)
    public String key;

    @Element(name = "ETag", required = false)
    public String eTag;
}
