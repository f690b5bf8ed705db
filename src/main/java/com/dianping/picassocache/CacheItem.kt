/*
 * Incoming cache entry that buildCacheMap saves under key and hashcode.
 */
package com.dianping.picassocache

class CacheItem {
    var key: String? = null
    var value: String? = null
    lateinit var hashcode: String
    var subKeys: Array<String>? = null
}
