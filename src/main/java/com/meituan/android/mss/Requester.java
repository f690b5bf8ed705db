/*
 * A single-method contract that takes a URL string and returns a string.
 */
package com.meituan.android.mss;

public interface Requester {
    String request(String url);
}
