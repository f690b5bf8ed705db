package com.meituan.rtmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One AMF0 value. writeTo writes the type byte and the payload; readFrom reads the payload only,
 * the type byte having been consumed by AmfReader. size() is the encoded length with the type byte.
 */
public interface AmfValue {
    void writeTo(OutputStream out) throws IOException;

    void readFrom(InputStream in) throws IOException;

    int size();
}
