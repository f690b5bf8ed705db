package com.dianping.archive;

/**
 * Stand-in for the archive SDK's model decoder: makes a T from a decoded {@link DPObject}.
 */
public interface ModelDecoder<T> {

    T decode(DPObject object);

    T[] createArray(int length);
}
