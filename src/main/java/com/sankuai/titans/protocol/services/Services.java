package com.sankuai.titans.protocol.services;

/**
 * The services that the web container offers a page's context and its own parts: the log, and a
 * runner of named background tasks.
 */
public interface Services {

    Logger getLogger();

    Executor getExecutor();

    /** The container's log: errors and exceptions under a tag and the method where they happened. */
    interface Logger {
        void error(String tag, String method, Throwable throwable);

        void logError(String tag, String method, Throwable throwable);

        void logException(String tag, String method, Throwable throwable);
    }

    /** Runs named tasks off the calling thread. */
    interface Executor {
        void execute(String name, Runnable task);
    }
}
