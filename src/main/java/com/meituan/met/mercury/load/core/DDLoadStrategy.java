package com.meituan.met.mercury.load.core;

/** Where a dynamic resource is loaded from: the local copy, the network, or local then network. */
public enum DDLoadStrategy {
    LOCAL_ONLY,
    LOCAL_FIRST,
    NET_FIRST,
    LOCAL_DOWNLOAD
}
