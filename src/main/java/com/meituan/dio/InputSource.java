package com.meituan.dio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something that data can be read from: each openStream() opens a new stream that the caller
 * closes.
 */
public interface InputSource {
    InputStream openStream() throws IOException;
}
