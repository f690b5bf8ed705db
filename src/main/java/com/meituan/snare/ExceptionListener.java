package com.meituan.snare;

/**
 * Told about each crash that the crash monitor catches. allowReport decides first whether the crash
 * is reported at all (all are, unless a listener says otherwise); handleException then gets the
 * crash's message, whether it was fatal and whether it came from Java code.
 */
public abstract class ExceptionListener {

    public void handleException(String message, boolean fatal, boolean isJavaException) {
    }

    public boolean allowReport(String message, boolean javaCrash) {
        return true;
    }
}
