package com.meituan.rtmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Undefined is a bare type byte with no payload, 1 byte in all.
 */
public class AmfUndefined implements AmfValue {

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.UNDEFINED.getValue());
    }

    @Override
    public void readFrom(InputStream in) {
    }

    @Override
    public int size() {
        return 1;
    }
}
