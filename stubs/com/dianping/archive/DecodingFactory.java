package com.dianping.archive;

/**
 * Stand-in for the archive SDK's decoding factory that an API model hands its requests.
 */
public interface DecodingFactory<T> extends ArchiveDecoder<T> {
}
