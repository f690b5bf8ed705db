package com.sankuai.xm.extend;

/**
 * What the host supplies to the SDK: its logger.
 */
public interface ExtendProvider {
    LogTarget getLogger();
}
