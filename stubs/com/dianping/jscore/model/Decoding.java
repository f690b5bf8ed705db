/*
 * Stand-in for the JS core library's (com.dianping.jscore) marker of a model that a JS result
 * can be decoded into.
 */
package com.dianping.jscore.model;

public interface Decoding {
}
