package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * What hands a page's bridge handlers their host (its name as the build left it).
 */
public interface Hashing {
}
