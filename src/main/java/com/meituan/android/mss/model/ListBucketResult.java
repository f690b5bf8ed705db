/*
 * Maps the bucket listing XML through Simple. strict=false on both roots lets unknown elements
 * pass, and every field is optional.
 */
package com.meituan.android.mss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply to the bucket listing: the bucket name, the listing options echoed back and its objects.
 */
@Root(name = "ListBucketResult", strict = false)
public class ListBucketResult {

    @Element(name = "Name", required = false)
    public String name;

    @Element(name = "Prefix", required = false)
    public String prefix;

    @Element(name = "Marker", required = false)
    public String marker;

    /**
     * Missing numeric or boolean elements leave the Java defaults, 0 and false.
     */
    @Element(name = "MaxKeys", required = false)
    public long maxKeys;

    @Element(name = "IsTruncated", required = false)
    public boolean isTruncated;

    /**
     * Inline, so each Contents element sits directly under the root. With none present the list
     * stays null, so check it before iterating.
     */
    @ElementList(inline = true, entry = "Contents", required = false)
    public List<Contents> contents;

    /** One listed object. */
    @Root(name = "Contents", strict = false)
    public static class Contents {

        @Element(name = "Key", required = false)
        public String key;

        @Element(name = "ETag", required = false)
        public String eTag;

        @Element(name = "Size", required = false)
        public long size;

        @Element(name = "LastModified", required = false)
        public String lastModified;
    }
}
