package com.alletec.leaklink.analysis;

/**
 * A listener that gets the leak report text and the dump file.
 */
public interface IResultListener {
    void onResult(String result, String extra);
}
