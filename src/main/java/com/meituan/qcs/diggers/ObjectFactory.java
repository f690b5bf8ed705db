package com.meituan.qcs.diggers;

/**
 * Builds the objects that go into events.
 */
interface ObjectFactory {
    <T> T create(Class<T> type, Object[] args);
}
