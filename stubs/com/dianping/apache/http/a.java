package com.dianping.apache.http;

/**
 * Stand-in for the network SDK's repackaged Apache HTTP header (shrunk name): a name and a value.
 */
public interface a extends NameValuePair {
}
