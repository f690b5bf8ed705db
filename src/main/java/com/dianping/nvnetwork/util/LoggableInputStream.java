package com.dianping.nvnetwork.util;

import java.io.ByteArrayInputStream;

/**
 * A request body held in memory that can show itself in a log: {@link #toString()} gives its
 * text.
 */
public class LoggableInputStream extends ByteArrayInputStream {

    private final String text;

    public LoggableInputStream(String text) {
        super(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
