package com.dianping.archive;

/**
 * Stand-in for the archive SDK's decoder of a response archive into T.
 */
public interface ArchiveDecoder<T> extends ModelDecoder<T> {
}
