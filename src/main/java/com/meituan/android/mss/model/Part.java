package com.meituan.android.mss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One uploaded part of a multipart upload: its number and the ETag the server returned for it.
 */
@Root(name = "Part", strict = false)
public class Part {

    @Element(name = "PartNumber")
    public int PartNumber;

    @Element(name = "ETag", required = false)
    public String ETag;
}
