package com.meituan.android.mss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply to the list-parts request: the parts uploaded so far under one upload id.
 */
@Root(name = "ListPartsResult", strict = false)
public class ListPartsResult {

    @Element(name = "Bucket", required = false)
    public String bucket;

    @Element(name = "Key", required = false)
    public String key;

    @Element(name = "UploadId", required = false)
    public String uploadId;

    @ElementList(inline = true, entry = "Part", required = false)
    public List<Part> parts;
}
