package com.dianping.util;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A request body wrapped by the DP libraries, told apart from a caller's own stream.
 */
public class WrappedInputStream extends FilterInputStream {

    public WrappedInputStream(InputStream in) {
        super(in);
    }
}
