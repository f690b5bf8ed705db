/*
 * Stand-in for the JS core library's (com.dianping.jscore) factory that turns a JS result into a
 * model object (Value.object).
 */
package com.dianping.jscore.model;

import com.dianping.jscore.Value;

public interface DecodingFactory<T extends Decoding> {

    T decode(Value value) throws ArchiveException;
}
