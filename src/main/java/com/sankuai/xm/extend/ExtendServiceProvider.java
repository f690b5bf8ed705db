package com.sankuai.xm.extend;

import com.sankuai.xm.threadpool.IThreadPool;

/**
 * What the host supplies to the SDK's services: its thread pool.
 */
public interface ExtendServiceProvider {
    IThreadPool getThreadPool();
}
