package com.dianping.apache.http;

/**
 * Stand-in for the network SDK's repackaged Apache HTTP name/value pair (a header or a form field).
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
