package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's request prefetcher: no mini-program engine runs here. */
public class RequestPrefetchManager {
}
