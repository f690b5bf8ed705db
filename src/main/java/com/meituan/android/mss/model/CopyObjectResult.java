package com.meituan.android.mss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to the copy request: the copy's ETag and modification time.
 */
@Root(name = "CopyObjectResult", strict = false)
public class CopyObjectResult {

    @Element(name = "ETag", required = false)
    public String eTag;

    @Element(name = "LastModified", required = false)
    public String lastModified;
}
