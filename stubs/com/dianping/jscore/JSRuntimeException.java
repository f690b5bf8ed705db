/*
 * Stand-in for the JS core library's (com.dianping.jscore) error of a script that fails to
 * compile or throws while it runs.
 */
package com.dianping.jscore;

public class JSRuntimeException extends RuntimeException {

    public JSRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
