package com.meituan.qcs.logger;

import java.io.IOException;

public interface LoggerAdapter {

    /**
     * Marks no level. Logger.log never forwards messages whose level number is -1.
     */
    int LEVEL_NONE = -1;

    void open();

    boolean isOpen();

    void setFormatter(LogFormatter formatter);

    LogFormatter getFormatter();

    void log(String module, long date, Level level, String message, Throwable throwable);

    void rotate();

    void close() throws IOException;

    void flush2() throws IOException;
}
