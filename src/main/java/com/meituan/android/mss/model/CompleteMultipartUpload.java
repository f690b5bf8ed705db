package com.meituan.android.mss.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the complete request: the uploaded parts that the server joins into one object.
 */
@Root(name = "CompleteMultipartUpload", strict = false)
public class CompleteMultipartUpload {

    @ElementList(inline = true, entry = "Part", required = false)
    public List<Part> parts = new ArrayList<>();
}
