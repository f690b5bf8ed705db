/*
 * Stand-in for the JS core library's (com.dianping.jscore) conversion error: a Value read as a
 * type it does not hold.
 */
package com.dianping.jscore.model;

public class ArchiveException extends Exception {

    public ArchiveException(String message) {
        super(message);
    }
}
